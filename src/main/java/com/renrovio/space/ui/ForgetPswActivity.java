/*
 * Reset-password form: confirm checks the mobile number, the new password and its confirmation in
 * order, then sends them to the presenter. The presenter reports success through forgetPassword,
 * which toasts and closes the screen. Each check stops at the first failure with a toast, so no
 * request is made until every field passes.
 */
package com.renrovio.space.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.presenter.ForgetPresenter;
import com.renrovio.space.view.ForgetIView;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.other.CustomCountDownTimer;
import com.velnelio.library_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPswActivity extends BaseMvpActivity<ForgetIView, ForgetPresenter> implements ForgetIView {

    private EditText mobileEt,passwordEt,yzmEt,repswEt;
    private TextView confirmTv;

    private CustomCountDownTimer countDownTimer;

    @Override
    public ForgetPresenter initPresenter() {
        return new ForgetPresenter();
    }

    @Override
    public void init() {
        mobileEt = findViewById(R.id.mobile_et);
        passwordEt = findViewById(R.id.password_et);
        yzmEt = findViewById(R.id.yzm_et);
        repswEt = findViewById(R.id.repassword_et);
        confirmTv = findViewById(R.id.confirm_tv);

        confirmTv.setOnClickListener(this);

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public String getATitle() {
        return "重置密码";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.confirm_tv) {
            confirm();
        }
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
     * Runs the same two mobile checks as confirm before asking the presenter to send a code.
     */
    private void sendCode() {
        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("请输入手机号");
            return;
        }
        // Only the length is checked, not the characters: a 10-character entry is rejected and any
        // 11-character entry passes.
        if (mobile.length() != 11) {
            ToastUtil.showCustomToast("手机号不正确");
            return;
        }
        presenter.sendCode(mobile, 2);
    }


    /**
     * The checks run in a fixed order: empty mobile, mobile length, empty password, password
     * length, empty confirmation, match. Only the first failure is reported.
     */
    private void confirm(){
        String mobile = mobileEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String repassword = repswEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtil.showCustomToast("手机号不正确");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showCustomToast("请输入密码");
            return;
        }
        // The minimum is 6 characters after trimming; 5 is rejected.
        if (password.length() < 6) {
            ToastUtil.showCustomToast("请输入6位以上密码");
            return;
        }
        if (TextUtils.isEmpty(repassword)) {
            ToastUtil.showCustomToast("请输入确认密码");
            return;
        }
        // Both values were trimmed, so a difference only in surrounding spaces still counts as a
        // match.
        if (!password.equals(repassword)) {
            ToastUtil.showCustomToast("密码和确认密码不一致");
            return;
        }
        // The presenter receives these three keys: mobile, pwd and confirm_pwd.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", password);
        params.put("confirm_pwd", repassword);
        presenter.forgetPassword(params);
    }

    private void countTimeDownTicker(long seconds) {
        // Any running timer is cancelled first, so only one countdown is active at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The duration is converted to ms with ticks every second; for example, 60 seconds runs
        // 60000 ms with about 60 ticks.
        countDownTimer = new CustomCountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void sendCodeSuccess() {
    }

    @Override
    public void forgetPassword() {
        ToastUtil.showCustomToast("重置密码成功");
        finish();
    }
}
