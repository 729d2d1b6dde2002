/*
 * Signs in with a phone number and an SMS code, using the same LoginPresenter as password login.
 * The send button checks the number and asks the presenter for a code, and sendCodeSuccess then
 * locks that button behind a 60-second countdown. On loginSuccess the screen opens MainActivity
 * and returns result 10, which makes LoginActivity finish as well.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.presenter.LoginPresenter;
import com.renrovio.space.view.LoginIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.other.CustomCountDownTimer;
import com.velnelio.library_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录
 */
public class LoginYzmActivity extends BaseMvpActivity<LoginIView, LoginPresenter> implements LoginIView {

    private EditText mobileEt;
    private EditText yzmEt;
    private TextView loginTv;
    private TextView sendCodeTv;

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_yzm;
    }

    @Override
    public void init() {
        mobileEt = findViewById(R.id.mobile_et);
        yzmEt = findViewById(R.id.yzm_et);
        loginTv = findViewById(R.id.login_tv);
        sendCodeTv = findViewById(R.id.sendcode_tv);

        loginTv.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_tv) {
            //手机登录
            login();
        } else if (v.getId() == R.id.sendcode_tv) {
            sendCode();
        }
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void showLoading() {
        show("");
    }

    @Override
    public void hideLoading() {
        dismiss();
    }

    /**
     * Accepts only a trimmed number of exactly 11 characters; the second argument 1 is passed to
     * presenter.sendCode as given.
     */
    private void sendCode() {
        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("请输入手机号");
            return;
        } else if (mobile.length() != 11) {
            ToastUtil.showCustomToast("手机号不正确");
            return;
        }
        presenter.sendCode(mobile, 1);
    }

    /**
     * Runs its checks in order (number present, number length, code present) and stops at the
     * first failure. The code itself is only checked for being non-empty.
     */
    private void login() {
        String mobile = mobileEt.getText().toString().trim();
        String yzm = yzmEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("请输入手机号");
            return;
        } else if (mobile.length() != 11) {
            ToastUtil.showCustomToast("手机号不正确");
            return;
        } else if (TextUtils.isEmpty(yzm)) {
            ToastUtil.showCustomToast("请输入验证码");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", yzm);
        presenter.loginyzm(map);
    }

    private CustomCountDownTimer countDownTimer;

    /**
     * Cancels any running timer first, so two countdowns never write to the button at once. With
     * time 60 the timer runs 60000 ms in 1000 ms steps. Integer division shows 59999 ms as "59秒",
     * and the button stays disabled until onFinish restores its label and enables it.
     */
    private void countTimeDownTicker(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CustomCountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                sendCodeTv.setText(millisUntilFinished / 1000 + "秒");
                sendCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendCodeTv.setText("获取验证码");
                sendCodeTv.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancelling here stops ticks from touching sendCodeTv after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void loginSuccess() {
        ToastUtil.showCustomToast("登录成功");
        goTo(MainActivity.class);
        // Result 10 is what LoginActivity.onActivityResult waits for, so both login screens close
        // and leave MainActivity on top.
        setResult(10);
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        countTimeDownTicker(60);
    }

    @Override
    public String getATitle() {
        return "手机登录";
    }
}
