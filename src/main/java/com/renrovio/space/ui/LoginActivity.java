/*
 * Runs the password login screen and the entry points to the other sign-in routes. init() clears
 * cached user info, starts IM and the uni-app mini-program SDK, wires the views to onClick, then
 * runs the guide check. Valid credentials go to LoginPresenter, and loginSuccess() routes the user
 * by bind status and role. Code login and face login start with request code 10, and a result code
 * of 10 closes this screen. The back key opens an exit dialog whose positive button finishes all
 * activities tracked by ActivityManager.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrovio.space.MyApplication;
import com.renrovio.space.R;
import com.renrovio.space.model.UserInfoResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.LoginPresenter;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.service.GuideUtils;
import com.renrovio.space.view.LoginIView;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.comfig.KeyContacts;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.common.util.RuningAcitvityUtil;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseMvpActivity<LoginIView, LoginPresenter> implements LoginIView {

    private EditText mobileEt;
    private EditText passwordEt;
    private TextView loginTv;
    private TextView registTv;
    private TextView forgetTv;
    private TextView yzmLoginTv, faceLoginTv;
    private ImageView eyeIv;

    /**
     * Whether the password is shown in plain text. It starts false, so the first eye tap reveals
     * the password and the next tap masks it again.
     */
    private boolean visible;

    private TextView privacyTv;
    private TextView agreementTv;
    /**
     * Sent with every password login; nothing in this class changes it from 0.
     */
    private int isStudentIdLogin = 0;
    /**
     * Set to this activity in init() so the anonymous dialog and network callbacks can pass it to
     * UiUtils.jumpByRole.
     */
    Context context;

    /**
     * Zero-based index of the visitor identity chosen in selectVisitorRole's list; the register
     * request sends role + 1.
     */
    int role = 2;

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Clears the cached user first so a new login starts from empty state. The SDKs are set up
     * before the views are bound, and the forced guide check runs last, after every listener is
     * attached.
     */
    @Override
    public void init() {
        context = this;
        UserInfoInstance.getInstance().reset();//清除登陆时缓存的用户信息
        MyApplication.instance().initIM();
        //uniapp初始化
        initUniApp();
        mobileEt = findViewById(R.id.mobile_et);
        passwordEt = findViewById(R.id.password_et);
        loginTv = findViewById(R.id.login_tv);
        registTv = findViewById(R.id.regist_tv);
        forgetTv = findViewById(R.id.forget_psw_tv);
        yzmLoginTv = findViewById(R.id.code_login_tv);
        faceLoginTv = findViewById(R.id.face_login_tv);
        eyeIv = findViewById(R.id.eye_iv);

        privacyTv = findViewById(R.id.privacy_tv);
        agreementTv = findViewById(R.id.user_agreement_tv);

        loginTv.setOnClickListener(this);
        registTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        yzmLoginTv.setOnClickListener(this);
        faceLoginTv.setOnClickListener(this);
        eyeIv.setOnClickListener(this);

        privacyTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);

        //强制引导页
        GuideUtils.guideStatus(this, KeyContacts.GUIDE_START);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base-class onClick runs first for every view; after that, each view id here maps to
        // exactly one action.
        if (v.getId() == R.id.login_tv) {
            login();
        } else if (v.getId() == R.id.regist_tv) {
            goTo(RegistActivity.class);
        } else if (v.getId() == R.id.forget_psw_tv) {
            goTo(ForgetPswActivity.class);
        } else if (v.getId() == R.id.code_login_tv) {
            // Request code 10 is shared with face login, so onActivityResult finishes this screen
            // when either screen returns result code 10.
            goToForResult(LoginYzmActivity.class, 10);
        } else if (v.getId() == R.id.face_login_tv) {
            Bundle bundle = new Bundle();
            bundle.putInt("faceType", 2);
            goToForResult(FaceLoginActivity.class, bundle, 10);
        } else if (v.getId() == R.id.privacy_tv) {
            Bundle b = new Bundle();
            // Both policy links open in WebActivity with the same appTitle flag and differ only in
            // the page they load.
            b.putString("url", "http://203.0.113.1:8888/index.php?m=Home&c=CustomView&a=Index&id=2");
            b.putInt("appTitle", 1);
            goTo(WebActivity.class, b);
        } else if (v.getId() == R.id.user_agreement_tv) {
            Bundle b = new Bundle();
            b.putString("url", "http://203.0.113.1:8888/index.php?m=Home&c=CustomView&a=Index&id=12");
            b.putInt("appTitle", 1);
            goTo(WebActivity.class, b);
        } else if (v.getId() == R.id.eye_iv) {
            // Toggles visibility by swapping the transformation method:
            // PasswordTransformationMethod masks the text, while HideReturnsTransformationMethod
            // shows it raw.
            if (visible) {
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            visible = !visible;
        }
    }

    //游客注册
    private void showVisitorDialog() {

        // Confirm leads on to the role picker, and cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectVisitorRole();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setMessage("使用此功能登录将无法正常使用部分功能");
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Builds a single-choice dialog of three identities. Tapping a row stores its index in role
     * and writes the choice into the dialog's tv_dialog text. On confirm with a choice made,
     * registerVisitor receives role + 1; for example, 学生 at index 1 sends 2. The returned data
     * becomes the cached user info, and the app jumps by role.
     */
    private void selectVisitorRole() {
        String[] strings = new String[]{"家长", "学生", "老师"};
        View view = View.inflate(this, R.layout.dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择身份").setView(view).setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                role = which;
                TextView text = view.findViewById(R.id.tv_dialog);
                text.setText("您选择的游客身份为: " + strings[which]);
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView text = view.findViewById(R.id.tv_dialog);
                // Confirm checks this text rather than role. The text only carries this phrase
                // after a row has been tapped, so a user who never taps a row gets the
                // choose-identity toast even though row 0 is shown checked.
                if (text.getText().toString().contains("您选择的游客身份")) {
                    SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).
                            registerVisitor(role + 1), UserInfoResBean.class, new NetListeren<UserInfoResBean>() {
                        @Override
                        public void onSuccess(UserInfoResBean res) {
                            UserInfoInstance.getInstance().setUserInfo(res.getData());
                            ToastUtil.showCustomToast("游客注册成功");
                            UiUtils.jumpByRole(context);
                        }
                    });
                } else {
                    ToastUtil.showCustomToast("请选择身份");
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Trims both fields, then checks them in order: empty account, empty password, and a password
     * under 6 characters. It shows one toast and returns at the first failure; for example, "
     * 12345 " trims to 5 characters and is rejected. Only input that passes all three checks is
     * put into the map handed to presenter.login.
     */
    private void login() {
        String mobile = mobileEt.getText().toString().trim();
        String psw = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showCustomToast("请输入手机号或学号");
            return;
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtil.showCustomToast("请输入密码");
            return;
        } else if (psw.length() < 6) {
            ToastUtil.showCustomToast("请输入6位以上密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", psw);
        map.put("isStudentIdLogin", isStudentIdLogin);
        presenter.login(map);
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

    @Override
    public void loginSuccess() {
        // The cached user decides the route. Bound accounts (isBind not 0) get a toast and the
        // role-based home. Unbound accounts with status 2 go straight to the role home and return
        // before finish(). Other unbound accounts open UserBindActivity. Both of those other
        // branches then finish this screen.
        int isBind = UserInfoInstance.getInstance().getIsBind();//查询是否绑定账号，0为 未绑定
        if (isBind == 0) {
            if (UserInfoInstance.getInstance().getStatus() == 2) {
                UiUtils.jumpByRole(this);
                return;
            } else {
                goTo(UserBindActivity.class);
            }
        } else {
            ToastUtil.showCustomToast("登录成功");
            UiUtils.jumpByRole(this);
        }
        finish();
    }

    @Override
    public void sendCodeSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginYzmActivity sets result 10 on success, so a completed code login also closes this
        // screen.
        if (requestCode == 10 && resultCode == 10) {
            finish();
        }
    }


    @Override
    public String getATitle() {
        return "登录";
    }

    /**
     * Used by both exit-dialog buttons. Only the positive button acts, finishing every activity
     * ActivityManager tracks; the negative button just lets the dialog close.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ActivityManager.getInstance().finishAllActivity();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted: the confirmation dialog is shown and the method returns without
        // calling super, so the key by itself never leaves the screen. Other keys fall through to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("系统提示");
                dialog.setMessage("确定要退出吗");
                dialog.setButton("确定", listener);
                dialog.setButton2("取消", listener);
                dialog.show();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Crash reporting and ARouter are initialized only when the running process name lacks
     * "unimp"; a process whose name contains it skips them. The uni-app SDK is initialized in
     * every case, with a capsule menu holding one extra "关于" action keyed "gy". The init result is
     * only logged.
     */
    private void initUniApp() {
        if (!RuningAcitvityUtil.getAppName(getBaseContext()).contains("unimp")) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            ARouter.init(getApplication());
        }
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> header = new ArrayList<>();
        header.add(item);
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(header)
                .setEnableBackground(false)
                .build();
        DCUniMPSDK.getInstance().initialize(getApplication(),
                config,
                new IDCUniMPPreInitCallback() {
                    @Override
                    public void onInitFinished(boolean b) {
                        Log.e("unimp", "onInitFinished-----------" + b);
                    }
                });
    }
}
