/*
 * Runs the face helper singleton through its whole lifecycle and reads each answer's JSON code:
 * init, start, frames, pause, resume, stop and cleanup. Frames give 0 while running, -3 while
 * paused and -1 after stop, and start gives -1 after cleanup. Calls must come in this order, since
 * each code depends on the state the calls before it left.
 */
package com.solsanor;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Each call of the helper reaches the face SDK's native library and its answer comes back. */
public class FacepuSdkHelperTest {

    private static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    @Test
    public void callsReachTheNativeSdk() throws Exception {
        FacepuSdkHelper face = FacepuSdkHelper.getInstance();
        // One frame of 8 by 6 pixels at 4 bytes each is 192 bytes, and the same buffer is fed
        // every time.
        byte[] frame = new byte[8 * 6 * 4];
        face.init(null, new JSONObject());
        assertEquals(0, code(face.startFaceRecognize(null, null, new JSONObject())));
        assertEquals(0, code(face.inputFrameRGB(frame, 8, 6, false)));
        face.pauseFaceRecognize(false);
        assertEquals(-3, code(face.inputFrameRGB(frame, 8, 6, false)));
        face.resumeFaceRecognize();
        // With the flag set the answer also reports a frame count of 2. That is the frame sent
        // before the pause plus this one; the frame refused while paused is not counted.
        assertEquals(2, new JSONObject(face.inputFrameRGB(frame, 8, 6, true)).getInt("frames"));
        face.stopFaceRecognize();
        assertEquals(-1, code(face.inputFrameRGB(frame, 8, 6, false)));
        face.cleanup();
        // After cleanup even starting again answers -1, so init has to run before the helper can
        // be used again.
        assertEquals(-1, code(face.startFaceRecognize(null, null, new JSONObject())));
    }
}
