/*
 * Records an AMR clip through CientBaiDuVoiceMainActivity under Robolectric, with
 * PluginDevice.AmrRecorder registered as a shadow. It then checks the clip's length in seconds,
 * its playback through a captured ShadowMediaPlayer and its deletion. A second test checks that
 * the MediaRecorder held in the static mroTest field is released both when recording stops right
 * after it starts and when startRecording fails.
 */
package com.calnevia.testmcro;

import android.app.Activity;
import android.media.MediaRecorder;

import com.ZalneRix.AmengNew.PluginDevice;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Unity records an AMR clip, measures it in whole seconds, plays it and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginDevice.AmrRecorder.class)
public class CientBaiDuVoiceMainActivityTest {

    @Test
    public void recordsMeasuresPlaysAndDeletesAmr() throws Exception {
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The one-element array lets the create listener hand out the shadow of the player that
        // playAmr builds later.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        CientBaiDuVoiceMainActivity mro = CientBaiDuVoiceMainActivity.getInstance();
        mro.InitMroTest(unity);

        String amr = mro.startRecording();
        // About 1.5 s of real time is recorded, and the whole-second duration must then come out
        // as 1.
        Thread.sleep(1500);
        mro.stopRecording();
        assertTrue(amr, amr.endsWith(".amr") && new File(amr).length() > 6);
        assertEquals(1, mro.getAudioDuration(amr));
        mro.playAmr(amr);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        mro.deleteAudioFile();
        assertFalse(new File(amr).exists());

        // Once the file is gone, opening its path is made to throw FileNotFoundException, and a
        // clip that can't be opened must measure 0.
        ShadowMediaPlayer.addException(DataSource.toDataSource(amr), new FileNotFoundException(amr));
        assertEquals(0, mro.getAudioDuration(amr));
    }

    @Test
    public void anEarlyStopOrAFailedStartReleasesTheRecorder() {
        CientBaiDuVoiceMainActivity mro = CientBaiDuVoiceMainActivity.getInstance();
        mro.startRecording();
        MediaRecorder early = CientBaiDuVoiceMainActivity.mroTest.mediaRecorder;
        mro.stopRecording();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(early)).getState());

        // Points external storage at a subfolder of the cache folder that this test doesn't
        // create, so startRecording must return null and still release the recorder it built.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "unmounted"));
        assertNull(mro.startRecording());
        MediaRecorder unprepared = CientBaiDuVoiceMainActivity.mroTest.mediaRecorder;
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(unprepared)).getState());
    }
}
