/*
 * Covers SplashActivity's first-run agreement and its routing. Confirming the agreement opens
 * LoginActivity and is remembered, and cancelling it closes the app. A saved login is restored
 * from storage and sent to binding, the main screen or the Unity player, depending on bind state
 * and role. A separate test starts SimpleVideoPlayer again after release.
 */
package com.renrovio.space.ui;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.widgth.SimpleVideoPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.velnelio.library_common.utils.SharePreferensUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The agreement on first run, then the login screen or the saved login's route. */
public class SplashActivityTest extends AppTest {

    @Test
    public void confirmedAgreementOpensLoginAndIsNotAskedAgain() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog agreement = dialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.btn_confirm_dialog).performClick();
        LoginActivity login = follow(splash, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.mobile_et));
        assertNotNull(login.findViewById(R.id.password_et));
        assertTrue(splash.isFinishing());

        SplashActivity again = start(SplashActivity.class);
        // On the second start dialog() still returns the first agreement, so no new dialog was
        // shown.
        assertTrue(dialog() == agreement);
        follow(again, LoginActivity.class);
    }

    @Test
    public void cancelledAgreementClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        dialog().findViewById(R.id.btn_cancel_dialog).performClick();
        assertTrue(splash.isFinishing());
        // Cancelling finishes the splash screen and starts no next screen, so the app closes.
        assertNull(nextStarted(splash));
    }

    @Test
    public void savedLoginIsRestoredAndRoutedByBindAndRole() {
        // Marks the agreement as accepted so that its dialog does not hold up the routing under
        // test.
        SharePreferensUtil.putBoolean("agreementKey", true, "agreementName");
        JSONObject parent = register("1", "13977100001", null, null, null);
        // An unbound parent is sent to UserBindActivity.
        assertSavedLoginOpens(parent, UserBindActivity.class);
        register("2", "S97710001", "吴小雨", "2", "21");
        api("api.php/User/userBind", "token", parent.getString("token"), "realName", "吴刚", "stuNumber", "S97710001");
        // Once a student is bound, the parent's fresh login routes to MainActivity and the
        // student's own login to UnityPlayerActivity. A visitor registered with role "2" still
        // goes to MainActivity.
        assertSavedLoginOpens(api("api.php/Index/login", "mobile", "13977100001", "password", "pass1234").getJSONObject("data"), MainActivity.class);
        assertSavedLoginOpens(api("api.php/Index/login", "mobile", "S97710001", "password", "pass1234").getJSONObject("data"), UnityPlayerActivity.class);
        assertSavedLoginOpens(api("api.php/Index/registerVisitor", "role", "2").getJSONObject("data"), MainActivity.class);
    }

    @Test
    public void videoPlayerStartsAgainAfterRelease() {
        SimpleVideoPlayer player = new SimpleVideoPlayer(RuntimeEnvironment.getApplication());
        player.setUp(server.url() + "static/splash.mp4");
        player.start();
        player.release();
        player.start();
        // After release and a second start, the player must hold exactly one child view, so
        // starting again does not add another.
        assertEquals(1, player.getChildCount());
    }

    /** Saves the login as the app does, then starts the app in a new process (nothing in memory). */
    private static void assertSavedLoginOpens(JSONObject user, Class<?> screen) {
        login(user);
        // Passing null drops the in-memory user, so SplashActivity has to read the saved login
        // back.
        UserInfoInstance.getInstance().iniInstanse(null);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(screen.getName(), nextStarted(splash).getComponent().getClassName());
        // The restored token must match the saved user's token, which shows the login came from
        // storage.
        assertEquals(user.getString("token"), UserInfoInstance.getInstance().getToken());
        assertTrue(splash.isFinishing());
    }
}
