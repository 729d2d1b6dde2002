/*
 * Tests the speech plug-in the way Unity drives it: each test builds a fresh UnityPlayerActivity,
 * clears the shared UnityPlayer message log, feeds scripted audio through speak, and waits with
 * await for a given message. Assertions then read the logged messages as receiver.method names
 * with their arguments, or check files and recorder state.
 */
package com.ZalneRix.AmengNew;

import android.app.Activity;
import android.widget.TextView;

import com.ZalneRix.AmengNew.Mcro.MroTest;
import com.ZalneRix.AmengNew.Vad.VadManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.ZalneRix.AmengNew.PluginDevice.await;
import static com.ZalneRix.AmengNew.PluginDevice.speak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Unity's calls on the speech plug-in, with audio of our own; answers reach AwakeMgr. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginDevice.AmrRecorder.class)
public class CientBaiDuVoiceMainActivityTest {
    private final CientBaiDuVoiceMainActivity voice = CientBaiDuVoiceMainActivity.getInstance();
    private Activity unity;

    @Before
    public void unity() {
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Cleared before each test so that indexes into the list start at this test's first
        // message.
        UnityPlayer.messages.clear();
    }

    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        // Turns each message into receiver.method, such as AwakeMgr.GetAsrStatus, leaving the
        // argument out.
        for (String[] m : UnityPlayer.messages) out.add(m[0] + "." + m[1]);
        return out;
    }

    @Test
    public void recognitionSendsPartialAndFinalResultsBetweenStatusOneAndTwo() throws Exception {
        TextView status = new TextView(unity);
        voice.InitRecogn(unity, status);
        // The two-argument init reports to the given TextView; the one-argument call after it is
        // the form Unity uses.
        assertEquals("初始化成功", status.getText().toString());
        voice.InitRecogn(unity);
        speak(1000);
        voice.StartRecogn();
        await("GetAsrStatus", "2");
        voice.StopRecogn();
        voice.ReleaseRecogn();

        List<String> sent = sent();
        int n = sent.size();
        // Message 0 must carry status 1 and message 1 a partial result; the last two must be the
        // final result and then the status message.
        assertEquals("1", UnityPlayer.messages.get(0)[2]);
        assertEquals("AwakeMgr.RecognResultTem", sent.get(1));
        assertTrue(UnityPlayer.messages.get(1)[2].contains("\"partial_result\""));
        assertEquals("AwakeMgr.RecognResult", sent.get(n - 2));
        assertEquals("final_result", new JSONObject(UnityPlayer.messages.get(n - 2)[2]).getString("result_type"));
        assertEquals("AwakeMgr.GetAsrStatus", sent.get(n - 1));
        assertEquals("exit识别引擎自动结束", status.getText().toString());
        // At 16000 samples/s of 16-bit audio, 32000 bytes is 1 s, the length of the spoken part.
        assertTrue(new File(voice.getSamplePath(), "outfile.pcm").length() >= 32000);
    }

    @Test
    public void wakeWordReachesWakeupResult() throws Exception {
        voice.InitWakeUp(unity);
        speak(500);
        voice.StartWakeUp();
        String result = await("WakeupResult", null);
        voice.StopWakeUp();
        voice.ReleaseWakeUp();

        assertTrue(result, result.startsWith("wp.data&"));
        // The 8 characters of wp.data& are cut off before the rest is parsed as JSON.
        assertEquals("小萌小萌", new JSONObject(result.substring(8)).getString("word"));
    }

    @Test
    public void voiceActivatedRecordingStopsAfterSevenSilentChunksInARowAndIsDeleted() {
        VadManager.getInstance().init();
        VadManager.getInstance().initRecord(unity);
        // 1 s of speech, 80 ms quiet, 500 ms of speech, then noise to the end.
        speak(1000, 80, 500); // 4 silent chunks, then speech again: the count starts over

        long start = System.currentTimeMillis();
        voice.vadStartRecord();
        File amr = new File(await("ReceiveMsg", null));
        await("ReceiveMsg", "");

        assertTrue(System.currentTimeMillis() - start >= 5500);
        assertTrue(amr.getName().endsWith(".amr"));
        // The 6-byte AMR header plus 270 frames of 32 bytes each gives 6+270*32 = 8646 bytes,
        // which the file must exceed.
        assertTrue(amr.length() > 6 + 270 * 32);
        voice.deleteAudioFile();
        assertFalse(amr.exists());
    }

    @Test
    public void recordingWithoutStorageFailsAndReleasesTheRecorder() {
        // Points external storage at a path that was never created, so an output file under it
        // cannot be opened.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(unity.getCacheDir().getPath(), "unmounted"));
        MroTest mro = new MroTest();
        assertThrows(IllegalStateException.class, mro::startRecording);
        // After the failure the recorder must be released, not left prepared.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(mro.mediaRecorder)).getState());
    }
}
