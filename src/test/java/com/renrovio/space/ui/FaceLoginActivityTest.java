/*
 * Drives face registration from SettingActivity and face login from LoginActivity against the
 * FaceServer test server. A faked front camera has its preview callback fed synthetic NV21 frames,
 * and ShadowYuvImage provides the JPEG encoding of those frames. registerFace stores one pattern
 * per member; the login session must then reject a grey frame and log in the member whose pattern
 * it sees. The face server is started once in faces, before any face screen reads its address, and
 * camera permission is granted before each test.
 */
package com.renrovio.space.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.websocket.JWebSocketClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member registers a face from Setting; from Login that face logs the member in; an unknown face gets the server's error. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceLoginActivityTest.ShadowYuvImage.class)
public class FaceLoginActivityTest extends AppTest {

    @BeforeClass
    public static void faces() throws InterruptedException {
        startFaceServer();
    }

    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void registeredFaceLogsItsMemberInAndUnknownFaceGetsTheServerError() throws Exception {
        JSONObject first = register("1", "13900000801", null, null, null);
        JSONObject second = register("3", "13900000802", null, null, null);
        registerFace(first, 0);
        registerFace(second, 1);
        UserInfoInstance.getInstance().reset();

        LoginActivity login = startLogin();
        click(login, R.id.face_login_tv);
        FaceLoginActivity face = follow(login, FaceLoginActivity.class);
        Camera camera = frontCamera(face);
        waitFor("the face server", face.webSocketClient::isOpen);
        JWebSocketClient dropped = face.webSocketClient;
        // onClose only schedules the reconnect, so the client object stays the same until 3 s of
        // looper time have passed.
        face.onClose(); // the connection drops: a new one follows after a pause
        assertSame(dropped, face.webSocketClient);
        idle(3000);
        assertNotSame(dropped, face.webSocketClient);
        waitFor("the face server again", face.webSocketClient::isOpen);
        click(face, R.id.takephoto_tv);
        shadowOf(camera).invokePreviewCallback(frame(camera, 2));
        awaitToast("未识别到已注册的人脸");
        assertFalse(UserInfoInstance.getInstance().hasLogin());

        Thread.sleep(3000); // the screen sends one frame in 3 s
        // The inverted checkerboard was registered for second, so the login must carry second's
        // member id and token, not first's.
        shadowOf(camera).invokePreviewCallback(frame(camera, 1));
        waitFor("login by face", face::isFinishing);
        // The result is handed back to LoginActivity by hand, and LoginActivity must then finish.
        shadowOf(login).receiveResult(face.getIntent(), shadowOf(face).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(second.getString("memberId"), UserInfoInstance.getInstance().getMemberId());
        assertEquals(second.getString("token"), UserInfoInstance.getInstance().getToken());
        follow(face, UserBindActivity.class);
        ReflectionHelpers.callInstanceMethod(face, "onDestroy");
        waitFor("the socket to close", face.webSocketClient::isClosed);
        // The replace undoes JSON-escaped slashes, so an escaped Base64 JPEG in a websocket log
        // line would still be found.
        assertTrue(ShadowLog.getLogsForTag("websocket").stream().noneMatch(l -> l.msg.replace("\\/", "/").contains("/9j/"))); // no JPEG in the log
    }

    private static void registerFace(JSONObject member, int kind) {
        login(member);
        // awaitToast compares the latest toast, so it is cleared here; otherwise the second
        // registration would see the first one's success toast at once.
        ShadowToast.reset();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.faceregist_rl);
        FaceLoginActivity face = follow(setting, FaceLoginActivity.class);
        Camera camera = frontCamera(face);
        waitFor("the face server", face.webSocketClient::isOpen);
        click(face, R.id.takephoto_tv);
        shadowOf(camera).invokePreviewCallback(frame(camera, kind));
        awaitToast("人脸注册成功");
        idle(600);
        assertTrue(face.isFinishing());
    }

    /** An NV21 preview frame: a 4x4 checkerboard (kind 0), the inverted one (kind 1), or plain grey (kind 2, nobody's face). */
    private static byte[] frame(Camera camera, int kind) {
        Camera.Size s = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved V,U pairs at half width and
        // half height, so a w by h frame needs w*h*3/2 bytes.
        byte[] f = new byte[s.width * s.height * 3 / 2];
        // 128 means no colour in the chroma bytes and mid grey in the luma, which is all that kind
        // 2 contains.
        Arrays.fill(f, (byte) 128);
        for (int y = 0; kind < 2 && y < s.height; y++) {
            for (int x = 0; x < s.width; x++) {
                // x*4/width and y*4/height pick a cell from 0 to 3 on each axis; for a 640-wide
                // frame, x from 0 to 159 is column 0. Cell (0,0) has parity 0, so it is dark (30)
                // for kind 0 and light (225) for kind 1.
                f[y * s.width + x] = (byte) ((x * 4 / s.width + y * 4 / s.height) % 2 == kind ? 30 : 225);
            }
        }
        return f;
    }

    /** Robolectric has no YuvImage encoder (native): this one turns the NV21 frame into RGB pixels and compresses them as JPEG. */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        @RealObject
        YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream stream) {
            byte[] d = image.getYuvData();
            int w = image.getWidth(), h = image.getHeight();
            int[] px = new int[r.width() * r.height()];
            for (int y = r.top; y < r.bottom; y++) {
                for (int x = r.left; x < r.right; x++) {
                    // The chroma plane starts at w*h. Each of its rows serves two pixel rows and
                    // each V,U pair serves two pixel columns, so d[c] is V and d[c+1] is U, both
                    // shifted to centre on 0.
                    int c = w * h + (y / 2) * w + (x / 2) * 2, l = d[y * w + x] & 0xff, v = (d[c] & 0xff) - 128, u = (d[c + 1] & 0xff) - 128;
                    // Uses the full-range BT.601 YUV to RGB factors with full opacity: a grey
                    // pixel (luma 128, no chroma) stays 128,128,128, and a dark cell with luma 30
                    // gives 30,30,30.
                    px[(y - r.top) * r.width() + x - r.left] = 0xff000000 | rgb(l + 1.402 * v) << 16 | rgb(l - 0.344 * u - 0.714 * v) << 8 | rgb(l + 1.772 * u);
                }
            }
            return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int rgb(double c) {
            // Clamps to the range 0 to 255 before the cast, so 300.4 becomes 255 and -12.6 becomes
            // 0; values in range are truncated, so 129.9 becomes 129.
            return (int) Math.max(0, Math.min(255, c));
        }
    }
}
