/*
 * Thin CountDownTimer subclass that passes the total duration and the tick interval, both in
 * milliseconds, straight to the platform timer.
 */
package com.velnelio.library_common.other;

import android.os.CountDownTimer;

/**
 * describe：倒计时; onTick/onFinish are no-ops that callers override
 */

public class CustomCountDownTimer extends CountDownTimer {
    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
