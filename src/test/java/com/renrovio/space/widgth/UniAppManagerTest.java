/*
 * Opens the uni mini program in three ways and checks how UniAppManager reacts to its events. A
 * parent opens it from the Mine tab item, with its splash. A student opens it over the Unity
 * activity with an explicit splash. A parent opens it over Unity with no configuration. The
 * platform source kept by the ActivityManager singleton records where the mini program was opened
 * from and decides what closing it does to the activity underneath.
 */
package com.renrovio.space.widgth;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.MainActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.basemvp.ActivityManager;

import org.junit.Test;

import io.dcloud.feature.sdk.UniMPActivity;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mini program opens from the Mine tab with its splash; its events and close reach UniAppManager. */
public class UniAppManagerTest extends AppTest {

    @Test
    public void mineItemOpensMiniProgramWithSplashTokenAndRole() {
        JSONObject parent = register("1", "13821000201", null, null, null);
        login(parent);
        MainActivity main = start(MainActivity.class);
        ViewGroup items = tab(main, 3).findViewById(R.id.bottom_list_layout);
        waitFor("the Mine tab's items", () -> row(items, "成长小程序") != null);
        row(items, "成长小程序").performClick();
        // Opening from the Mine tab sets the platform source to 1 before the mini program activity
        // appears.
        assertEquals(1, ActivityManager.getInstance().getPlatformSource());

        UniMPActivity mp = follow(main, UniMPActivity.class);
        // The splash view is the first child of the content view. Its own first child is a frame
        // holding a progress bar, and its second is a text that must name the app id, the parent's
        // token and role 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) mp.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((FrameLayout) root.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        String shown = ((TextView) root.getChildAt(1)).getText().toString();
        assertTrue(shown, shown.contains(UniAppManager.testAppid) && shown.contains(parent.getString("token")) && shown.contains("\"role\":\"1\""));

        mp.sendEventToHost("toUnity", new JSONObject().fluentPut("msg", "go to unity!!!"));
        // For a parent the toUnity event leaves the platform source at 1.
        assertEquals(1, ActivityManager.getInstance().getPlatformSource());
        mp.onBackPressed();
        assertTrue(mp.isFinishing());
        // After back, only one child is left under the splash root, and the main activity keeps
        // running.
        assertEquals(1, root.getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void studentGoingToUnityIsTakenBackWhenTheMiniProgramCloses() {
        login(register("2", "13821000202", null, null, null));
        UnityPlayerActivity unity = start(UnityPlayerActivity.class);
        UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
        // The splash class is set explicitly here because this open goes straight through
        // openUniMP rather than the Mine tab.
        configuration.splashClass = MySplashView.class;
        UniAppManager.getInstance().openUniMP(unity, UniAppManager.testAppid, configuration);
        UniMPActivity mp = follow(unity, UniMPActivity.class);
        try {
            mp.sendEventToHost("toUnity", new JSONObject().fluentPut("msg", "go to unity!!!"));
            // A student's toUnity event sets the platform source to 2, so closing the mini program
            // also finishes the Unity activity beneath it.
            assertEquals(2, ActivityManager.getInstance().getPlatformSource());
            mp.onBackPressed();
            assertTrue(mp.isFinishing());
            assertTrue(unity.isFinishing());
        } finally {
            // The platform source lives in a singleton, so it is reset to 0 even when an assertion
            // fails, to keep it from leaking into the next test.
            ActivityManager.getInstance().setPlatformSource(0);
        }
    }

    @Test
    public void backEventFromTheMiniProgramClosesIt() {
        login(register("1", "13821000203", null, null, null));
        UnityPlayerActivity unity = start(UnityPlayerActivity.class);
        UniAppManager.getInstance().openUniMP(unity, UniAppManager.testAppid);
        UniMPActivity mp = follow(unity, UniMPActivity.class);
        // A back event sent from inside the mini program closes only the mini program; the Unity
        // activity that opened it stays.
        mp.sendEventToHost("back", new JSONObject());
        assertTrue(mp.isFinishing());
        assertFalse(unity.isFinishing());
    }
}
