/*
 * Registration screen that collects a role, a phone or student number and a password, validates
 * them locally, and hands them to RegistPresenter. The role arrives from ChooseIdentityActivity
 * through onActivityResult and is stored in selectType, which regist requires to be nonzero and
 * which decides which identifier check applies. Presenter callbacks drive the rest:
 * sendCodeSuccess starts the resend countdown and registSuccess navigates onward. init resets the
 * shared UserInfoInstance singleton, whose isBind value registSuccess later reads.
 */
package com.renrovio.space.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.RegistPresenter;
import com.renrovio.space.view.RegistIView;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.other.CustomCountDownTimer;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseMvpActivity<RegistIView, RegistPresenter> implements RegistIView {

  /**
   * Read from the launch extras and false when there are none; when true, a successful
   * registration opens LoginActivity instead of the binding or role screens.
   */
  private boolean jumpLogin;

  /**
   * Used both as the request code for ChooseIdentityActivity and as the result code
   * onActivityResult expects back.
   */
  public static final int SUCCESS = 100;

  @Override
  public RegistPresenter initPresenter() {
    return new RegistPresenter();
  }

  @Override
  public String getATitle() {
    return "注册";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_regist;
  }

  @Override
  public void init() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      jumpLogin = bundle.getBoolean("jumpLogin", false);
    }
    UserInfoInstance.getInstance().reset();
    yzmLl = findViewById(R.id.yzm_ll);
    yzmLine = findViewById(R.id.yzm_line);
    selectSfLl = findViewById(R.id.select_sf_ll);
    selectSfTv = findViewById(R.id.select_sf_tv);
    mobileEt = findViewById(R.id.mobile_et);
    passwordEt = findViewById(R.id.password_et);
    yzmEt = findViewById(R.id.yzm_et);
    repswEt = findViewById(R.id.repassword_et);
    registTv = findViewById(R.id.regist_tv);
    sendCodeTv = findViewById(R.id.sendcode_tv);
    agreementTv = findViewById(R.id.agreement_tv);
    checkBox = findViewById(R.id.checkbox);
    privacyTv = findViewById(R.id.privacy_tv);
    selectSfLl.setOnClickListener(this);
    registTv.setOnClickListener(this);
    sendCodeTv.setOnClickListener(this);
    agreementTv.setOnClickListener(this);
    privacyTv.setOnClickListener(this);
    //选择框的圆的大小
    Drawable drawable = getResources().getDrawable(R.drawable.red_checkbox_selector);
    // setCompoundDrawables draws with the bounds set here rather than the drawable's intrinsic
    // size, so setBounds must come before it.
    drawable.setBounds(0, 0, CommUtil.dp2px(14), CommUtil.dp2px(14));
    checkBox.setCompoundDrawables(drawable, null, null, null);
  }

  @Override
  public void onClick(View v) {
    // The base handling runs first, then the id checks pick at most one action; ids not listed do
    // nothing here.
    super.onClick(v);
    if (v.getId() == R.id.select_sf_ll) {
      goToForResult(ChooseIdentityActivity.class, SUCCESS);
    } else if (v.getId() == R.id.regist_tv) {
      regist();
    } else if (v.getId() == R.id.agreement_tv) {
      Bundle bundle = new Bundle();
      // The agreement and privacy links both open WebActivity with a url and an appTitle of 1;
      // only the url differs.
      bundle.putString("url", "http://app.example/index.php?m=Home&c=CustomView&a=Index&id=3");
      bundle.putInt("appTitle", 1);
      goTo(WebActivity.class, bundle);
    } else if (v.getId() == R.id.privacy_tv) {
      Bundle bundle = new Bundle();
      bundle.putString("url", "http://203.0.113.10:8888/index.php?m=Home&c=CustomView&a=Index&id=2");
      bundle.putInt("appTitle", 1);
      goTo(WebActivity.class, bundle);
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
   * Only checks that the trimmed number is non-empty and exactly 11 characters, without checking
   * for digits, then asks the presenter for a code with type 1.
   */
  private void sendCode() {
    String mobile = mobileEt.getText().toString().trim();

    if (TextUtils.isEmpty(mobile)) {
      ToastUtil.showCustomToast("请输入手机号");
      return;
    }

    if (mobile.length() != 11) {
      ToastUtil.showCustomToast("手机号不正确");
      return;
    }

    presenter.sendCode(mobile, 1);
  }

  /**
   * Checks run in a fixed order: agreement box, role, identifier, password. The first failure
   * shows its toast and returns, so at most one message appears per tap.
   */
  private void regist() {
    String mobile = mobileEt.getText().toString().trim();
    String password = passwordEt.getText().toString().trim();

    if (!checkBox.isChecked()) {
      ToastUtil.showCustomToast("请勾选并同意注册协议");
      return;
    }

    if (selectType == 0) {
      ToastUtil.showCustomToast("请选择您的身份");
      return;
    }

    // Role 2, the student label, accepts a non-empty identifier of any length, while every other
    // role needs exactly 11 characters.
    if (selectType == 2) {
      if (TextUtils.isEmpty(mobile)) {
        ToastUtil.showCustomToast("请输入学号");
        return;
      }
    } else {

      if (TextUtils.isEmpty(mobile)) {
        ToastUtil.showCustomToast("请输入手机号");
        return;
      }

      if (mobile.length() != 11) {
        ToastUtil.showCustomToast("手机号不正确");
        return;
      }
    }

    if (TextUtils.isEmpty(password)) {
      ToastUtil.showCustomToast("请输入密码");
      return;
    }

    // Length is counted after trimming, so " 12345 " becomes "12345", length 5, and is rejected.
    if (password.length() < 6) {
      ToastUtil.showCustomToast("请输入6位以上密码");
      return;
    }

    // The identifier is sent under the mobile key for every role, including a student number.
    Map<String, Object> map = new HashMap<>();
    map.put("role", selectType);
    map.put("mobile", mobile);
    map.put("password", password);
    presenter.regist(map);
  }

  /**
   * 0 means no role chosen yet. onActivityResult sets it, and 1 and 2 get the parent and student
   * labels while anything else gets the teacher label.
   */
  private int selectType;//角色
  private TextView selectSfTv;
  private EditText yzmEt, mobileEt,passwordEt, repswEt;
  private TextView registTv, sendCodeTv, agreementTv, privacyTv;
  private CheckBox checkBox;
  private LinearLayout yzmLl, selectSfLl;
  private View yzmLine;

  private CustomCountDownTimer countDownTimer;

  /**
   * Cancels any running timer first so two timers never write the button text. time is in seconds
   * and becomes milliseconds with a one-second tick, so 60 gives a 60000 ms countdown.
   */
  private void countTimeDownTicker(long time) {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = new CustomCountDownTimer(time * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        super.onTick(millisUntilFinished);
        sendCodeTv.setText((millisUntilFinished / 1000) + "秒");
        // The button is disabled on every tick and only re-enabled in onFinish, so another code
        // can't be requested mid-countdown.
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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling here stops ticks from updating the views of a destroyed activity.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  public void sendCodeSuccess() {
    countTimeDownTicker(60);
  }

  @Override
  public void registSuccess() {
    ToastUtil.showCustomToast("注册成功");
    if(jumpLogin) goTo(LoginActivity.class);
    // Otherwise an isBind of 0 goes to the binding screen. Any other value goes to the role-based
    // landing screen. finish() then drops this screen from the back stack.
    else if(UserInfoInstance.getInstance().getIsBind() == 0){
      goTo(UserBindActivity.class);
    }else
      UiUtils.jumpByRole(this);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both codes must equal SUCCESS, so a cancelled pick, which returns RESULT_CANCELED (0), is
    // ignored.
    if (requestCode == SUCCESS && resultCode == SUCCESS) {
      // 0 (left without a pick) keeps the earlier selection, which the label still shows.
      if (data.getIntExtra("selectType", 0) == 0) return;
      selectType = data.getIntExtra("selectType", 0);
      selectSfTv.setText(selectType == 1 ? "我是家长" : selectType == 2 ? "我是学生" : "我是老师");
      // The hint switches so the same field asks for a student number when role 2 is chosen.
      if (selectType == 2) {
        mobileEt.setHint("请输入学号");
      } else {
        mobileEt.setHint("请输入手机号");
      }
    }
  }
}
