/*
 * Drives the speech, recording, uid, face and asset-pack plug-ins from a Robolectric-built
 * UnityPlayerActivity, one printed section after another. Audio comes from PluginDevice: speak
 * sets what the microphone hears, and await idles the main looper until a named Unity message
 * arrives, so the order of calls within a section matters.
 */
package com.renrovio.space.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.ZalneRix.AmengNew.CientBaiDuVoiceMainActivity;
import com.ZalneRix.AmengNew.PluginDevice;
import com.ZalneRix.AmengNew.Vad.VadManager;
import com.calnevia.test.atu.uid_create;
import com.solsanor.FacepuSdkHelper;
import com.unity3d.player.AssetPackBridge;
import com.unity3d.player.IAssetPackManagerDownloadStatusCallback;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Unity's part for the plug-ins: calls their entry points in a Unity script's order, with
 * audio and packs of its own, and prints what comes back (UnityPlayer prints each UnitySendMessage itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginDevice.AmrRecorder.class)
public class UnityExample {

    /**
     * Exits with status 1 on any failure, after printing each failure's trace.
     */
    public static void main(String[] a) {
        Result r = new JUnitCore().run(UnityExample.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void unity() throws Exception {
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Granted before any plug-in call, so checkSelfPermission reports these permissions as
        // held throughout.
        shadowOf(unity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CientBaiDuVoiceMainActivity voice = CientBaiDuVoiceMainActivity.getInstance();

        System.out.println("== speech recognition (1 s of speech, then silence)");
        voice.InitRecogn(unity);
        // speak comes before StartRecogn so the recorder opened there already hears the scripted 1
        // s of speech followed by noise.
        PluginDevice.speak(1000);
        voice.StartRecogn();
        // Blocks until GetAsrStatus arrives with argument 2, or fails after about 20 s.
        PluginDevice.await("GetAsrStatus", "2");
        voice.StopRecogn();
        voice.ReleaseRecogn();
        System.out.println("outfile.pcm: " + new File(voice.getSamplePath(), "outfile.pcm").length() + " bytes");

        System.out.println("== wake word (0.5 s of speech, then silence)");
        voice.InitWakeUp(unity);
        PluginDevice.speak(500);
        voice.StartWakeUp();
        PluginDevice.await("WakeupResult", null);
        voice.StopWakeUp();
        voice.ReleaseWakeUp();

        System.out.println("== voice-activated recording (1 s of speech, then silence)");
        VadManager.getInstance().init();
        VadManager.getInstance().initRecord(unity);
        PluginDevice.speak(1000);
        voice.vadStartRecord();
        // The first ReceiveMsg carries the recorded file's path; the second one, with an empty
        // argument, is awaited before the file is examined.
        File vadAmr = new File(PluginDevice.await("ReceiveMsg", null));
        PluginDevice.await("ReceiveMsg", "");
        System.out.println("recorded " + vadAmr.length() + " bytes; deleteAudioFile");
        voice.deleteAudioFile();
        System.out.println("file exists: " + vadAmr.exists());

        System.out.println("== record, measure and play AMR (2 s)");
        // One-element array so the lambda below can store the shadow of the player the plug-in
        // creates.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        com.calnevia.testmcro.CientBaiDuVoiceMainActivity mro = com.calnevia.testmcro.CientBaiDuVoiceMainActivity.getInstance();
        mro.InitMroTest(unity);
        String amr = mro.startRecording();
        // Waits real time, since the AmrRecorder shadow sizes a recording by wall-clock time
        // between start and stop, here about 105 frames of 20 ms.
        Thread.sleep(2100);
        mro.stopRecording();
        System.out.println("getAudioDuration: " + mro.getAudioDuration(amr) + " s");
        mro.playAmr(amr);
        System.out.println("player: " + player[0].getState());
        mro.deleteAudioFile();
        System.out.println("file exists: " + new File(amr).exists());

        System.out.println("== encrypted uid");
        System.out.println("getUid: " + uid_create.getUid("5f2b8c1e9a7d4e3f60b1", "k3L1iO9iI4rO1oE0", "user-10086"));

        System.out.println("== face SDK");
        FacepuSdkHelper face = FacepuSdkHelper.getInstance();
        face.init(unity.getAssets(), new JSONObject().put("mode", "recognize"));
        // A Surface over a SurfaceTexture gives the SDK a preview target without a camera.
        Surface preview = new Surface(new SurfaceTexture(0));
        // One 64x48 frame at 4 bytes per pixel: 64*48*4 = 12288 bytes, all zero.
        byte[] frame = new byte[64 * 48 * 4];
        System.out.println("startFaceRecognize: " + face.startFaceRecognize(preview, null, new JSONObject()));
        // The same frame is fed while running, paused, resumed and stopped, so the four printed
        // results show how each state changes the answer.
        System.out.println("inputFrameRGB: " + face.inputFrameRGB(frame, 64, 48, false));
        face.pauseFaceRecognize(false);
        System.out.println("paused, inputFrameRGB: " + face.inputFrameRGB(frame, 64, 48, false));
        face.resumeFaceRecognize();
        System.out.println("resumed, inputFrameRGB: " + face.inputFrameRGB(frame, 64, 48, true));
        face.stopFaceRecognize();
        System.out.println("stopped, inputFrameRGB: " + face.inputFrameRGB(frame, 64, 48, false));
        face.cleanup();
        preview.release();

        System.out.println("== asset packs (the store serves voices: 40 KB, scenes: 32 MB)");
        File store = new File(unity.getFilesDir(), "assetpacks_store");
        new File(store, "voices/audio").mkdirs();
        // setLength sizes the file without writing content: 40000 bytes here, and 32 << 20 =
        // 33554432 bytes for scenes below.
        try (RandomAccessFile f = new RandomAccessFile(new File(store, "voices/audio/hello.bin"), "rw")) { f.setLength(40000); }
        new File(store, "scenes").mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(store, "scenes/level1.bin"), "rw")) { f.setLength(32 << 20); }
        // Reached by reflection with setAccessible, so access modifiers on the wrapper class or
        // method do not block the call.
        Method getInstance = Class.forName("com.unity3d.player.AssetPackWrapper").getDeclaredMethod("getInstance", Context.class);
        getInstance.setAccessible(true);
        AssetPackBridge packs = (AssetPackBridge) getInstance.invoke(null, unity);
        packs.queryPackStates(new String[]{"voices", "scenes"}, (total, names, states, errors) -> System.out.println(
                "onStatusResult " + total + " " + Arrays.toString(names) + " " + Arrays.toString(states) + " " + Arrays.toString(errors)));
        // Idling lets the dialog show; its positive button is then clicked, as a user accepting
        // mobile data would.
        packs.showCellularDataConfirmation(unity, ok -> System.out.println("onMobileDataConfirmationResult " + ok));
        idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The returned handle is kept so that this exact listener can be removed with
        // unregisterListener after a second of updates.
        Object registered = packs.registerDownloadCallback(printer("registered"));
        packs.observePackStates(new String[]{"voices"}, printer("observe"));
        idle(1000);
        packs.unregisterListener(registered);
        System.out.println("getPackPath voices: " + packs.getPackPath("voices"));
        // On an update with status 1 the pack is cancelled from inside the callback, so cancelling
        // during an update is exercised.
        packs.observePackStates(new String[]{"scenes"}, (name, status, total, done, percent, error) -> {
            printer("observe").onStatusUpdate(name, status, total, done, percent, error);
            if (status == 1) packs.cancelPacks(new String[]{name});
        });
        idle(1000);
        packs.removePack("voices");
        System.out.println("removed, getPackPath voices: \"" + packs.getPackPath("voices") + "\"");
        // A pack the store does not hold, so the status and error reported for it get printed.
        packs.observePackStates(new String[]{"missing"}, printer("observe"));
        idle(200);
    }

    static IAssetPackManagerDownloadStatusCallback printer(String who) {
        return (name, status, total, done, percent, error) -> System.out.println(
                who + ".onStatusUpdate " + name + " status " + status + " " + done + "/" + total + " bytes " + percent + "% error " + error);
    }

    static void idle(long millis) throws InterruptedException {
        // Each 50 ms of looper time is paired with 20 ms of real sleep: idle(1000) runs 20 rounds,
        // about 0.4 s of wall time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
