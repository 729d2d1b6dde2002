package com.renrovio.space.ui;

import android.app.Dialog;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A1: the agreement on first run, then the login screen. */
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
        assertTrue(dialog() == agreement);
        follow(again, LoginActivity.class);
    }

    @Test
    public void cancelledAgreementClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        dialog().findViewById(R.id.btn_cancel_dialog).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }
}
