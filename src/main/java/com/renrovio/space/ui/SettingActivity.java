/*
 * Settings screen that routes each tapped row to a dialog, another activity or a web page. init
 * binds the rows, sends their clicks to onClick, shows the version name and the app cache size,
 * reveals the two child rows only for role "1", and fetches the invite data with the user's token.
 * Entering an invite code runs a chain: a dialog, then checkInviteId, then updateInviteId, guarded
 * by the shared isWriteInviteId flag. Logout and account removal both end in logoutIM. The version
 * row fetches server version data and may offer a download.
 */
package com.renrovio.space.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovio.space.R;
import com.renrovio.space.model.response.InviteResBean;
import com.renrovio.space.model.response.VersionResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.SettingPresenter;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.SettingIView;
import com.velnelio.library_common.WebActivity;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.BaseBean;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.DownloadManager;
import com.velnelio.library_common.utils.FileUtil;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.widght.ClickCallback;
import com.velnelio.library_common.widght.DoubleButtonDialog;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class SettingActivity extends BaseMvpActivity<SettingIView, SettingPresenter> implements SettingIView {

    private TextView clearCacheTv, versionTv, logoutTv, privacyTv, unregistTv, agreementTv,inviteTv;
    private RelativeLayout alertUseMsgRl, clearCacheRl, alertPswRl, aboutMeRl, faceRegistRl, reportRl, mychildrenRl,
            versionR1,invite_R1,bindMyChildrenR1;
    private ProgressDialog downProgress;
    /**
     * Becomes true when the first getInvitedId reply has a non-null invite id, or after
     * updateInviteId succeeds; while it is true, updateInteralByUserId refuses to submit. It
     * starts false, so a code confirmed before that first reply arrives is not blocked by it.
     */
    private boolean isWriteInviteId=false;

    @Override
    public void init() {
        mychildrenRl = findViewById(R.id.set_mychildren_rl);
        bindMyChildrenR1 = findViewById(R.id.bind_mychildren_rl);
        alertUseMsgRl = findViewById(R.id.alert_usermsg_rl);
        clearCacheRl = findViewById(R.id.clear_cache_rl);
        alertPswRl = findViewById(R.id.alert_psw_rl);
        aboutMeRl = findViewById(R.id.aboutme_rl);
        faceRegistRl = findViewById(R.id.faceregist_rl);
        reportRl = findViewById(R.id.report_rl);

        clearCacheTv = findViewById(R.id.clear_cache_tv);
        versionTv = findViewById(R.id.version_tv);
        logoutTv = findViewById(R.id.logout_tv);
        privacyTv = findViewById(R.id.privacy_tv);
        agreementTv = findViewById(R.id.user_agreement_tv);
        unregistTv = findViewById(R.id.unregist_tv);
        versionR1 = findViewById(R.id.version_rl);
        invite_R1 = findViewById(R.id.invite_rl);
        inviteTv = findViewById(R.id.invite_tv);

        // Every row uses this activity as its click listener, so all taps arrive in onClick, which
        // tells them apart by view id.
        mychildrenRl.setOnClickListener(this);
        bindMyChildrenR1.setOnClickListener(this);
        alertUseMsgRl.setOnClickListener(this);
        clearCacheRl.setOnClickListener(this);
        alertPswRl.setOnClickListener(this);
        aboutMeRl.setOnClickListener(this);
        faceRegistRl.setOnClickListener(this);
        reportRl.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        unregistTv.setOnClickListener(this);
        versionR1.setOnClickListener(this);
        invite_R1.setOnClickListener(this);

        versionTv.setText("V" + CommUtil.getVersionName());

        // The request runs asynchronously; init continues with the cache size and role check
        // without waiting for the reply.
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).getInvitedId(UserInfoInstance.getInstance().getToken()), InviteResBean.class, new NetListeren<InviteResBean>() {
            @Override
            public void onSuccess(InviteResBean result) {
                // The reply can arrive after the screen is gone, so it returns without touching
                // views in that case.
                if(isDestroyed()){
                    return;
                }
                // Two different fields are read: the invited id is shown in inviteTv, while the
                // invite id only decides the flag.
                String invited_id = result.getData().getInvited_id();
                inviteTv.setText(invited_id);
                if(result.getData().getInvite_id()==null){
                    isWriteInviteId=false;
                }else{
                    isWriteInviteId=true;
                }
            }
        });

        // The size is computed on the calling thread from the app cache directory; the clear-cache
        // handler repeats the same calculation after deleting.
        String size = FileUtil.getAppCacheSize(new File(FileUtil.getAppCachePath(SettingActivity.this)));
        clearCacheTv.setText(size);
        // Comparing from the literal side means a null role does not throw; any role other than
        // "1" leaves both rows as the layout set them.
        if("1".equals(UserInfoInstance.getInstance().getRole())){
            mychildrenRl.setVisibility(View.VISIBLE);
            bindMyChildrenR1.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not matched by any branch fall through and nothing else happens here.
        if (v.getId() == R.id.clear_cache_rl) {
            new DoubleButtonDialog(SettingActivity.this, R.style.common_loading_dialog).setDatas("确定清除缓存？").setClickBack(new ClickCallback() {
                @Override
                public void clickBack(View view) {
                    // Deletes first and then measures again, so the label shows the size actually
                    // left rather than a fixed value.
                    FileUtil.deleteFilesByDirectory(new File(FileUtil.getAppCachePath(SettingActivity.this)));
                    String size = FileUtil.getAppCacheSize(new File(FileUtil.getAppCachePath(SettingActivity.this)));
                    clearCacheTv.setText(size);
                }
            }).showDialog();

        } else if (v.getId() == R.id.alert_psw_rl) {
            goTo(ModifyPswActivity.class);
        } else if (v.getId() == R.id.aboutme_rl) {
            // The about, privacy and agreement rows all open WebActivity with a "url" string and
            // appTitle set to 1; only the url differs.
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://app.example/index.php?m=Home&c=CustomView&a=Index&id=4");
            bundle.putInt("appTitle", 1);
            goTo(WebActivity.class, bundle);
        } else if (v.getId() == R.id.faceregist_rl) {
            goTo(FaceLoginActivity.class);
        } else if (v.getId() == R.id.logout_tv) {//退出登录
            logout();
        } else if (v.getId() == R.id.privacy_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://203.0.113.10:8888/index.php?m=Home&c=CustomView&a=Index&id=2");
            bundle.putInt("appTitle", 1);
            goTo(WebActivity.class, bundle);
        } else if (v.getId() == R.id.user_agreement_tv) {//用户协议
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://203.0.113.10:8888/index.php?m=Home&c=CustomView&a=Index&id=12");
            bundle.putInt("appTitle", 1);
            goTo(WebActivity.class, bundle);
        } else if (v.getId() == R.id.alert_usermsg_rl) {
            goTo(UserInfoActivity.class);
        } else if (v.getId() == R.id.set_mychildren_rl) {
            goTo(SetMyChildrenActivity.class);
        } else if (v.getId() == R.id.unregist_tv) {
            // Removal starts only after confirmation; the presenter reports back through
            // unRegistSuccess, which performs the same local logout as the logout button.
            new DoubleButtonDialog(this).setDatas("确定要注销此账号吗？").setClickBack(new ClickCallback() {
                @Override
                public void clickBack(View view) {
                    presenter.unRegist();
                }
            }).showDialog();
        } else if (v.getId() == R.id.report_rl) {
            goTo(ReportActivity.class);
        } else if (v.getId() == R.id.version_rl) {
            checkVersion();
        } else if (v.getId() == R.id.invite_rl) {
            // The input field is built in code rather than inflated; it is final so the confirm
            // handler can read its text when the button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请输入邀请码~");
            final EditText edit = new EditText(this);
            builder.setView(edit);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The code is first checked on the server; nothing is saved unless the reply
                    // carries data.
                    SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).checkInviteId(UserInfoInstance.getInstance().getToken(),edit.getText().toString()), InviteResBean.class, new NetListeren<InviteResBean>() {
                        @Override
                        public void onSuccess(InviteResBean result) {
                            if(isDestroyed()){
                                return;
                            }
                            // Valid codes are still refused when they equal the user's own code
                            // shown in inviteTv. For example, with inviteTv showing "A1", entering
                            // "A1" gives the invalid toast, while another code the server accepts
                            // goes to updateInteralByUserId. Equality is exact, so extra spaces
                            // make the strings differ.
                            if(result.getData()!=null){
                                if(edit.getText().toString().equals(inviteTv.getText().toString())){
                                    ToastUtil.showCustomToast("邀请码无效,请输入正确的邀请码");
                                }else{
                                    updateInteralByUserId(edit.getText().toString());
                                }

                            }else{
                                ToastUtil.showCustomToast("邀请码无效,请输入正确的邀请码");
                            }

                        }
                    });
                }});
            // The cancel handler is empty; AlertDialog buttons dismiss the dialog on their own.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }});
            // The dialog can also be dismissed with back or by touching outside it, with no
            // request sent.
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        } else if (v.getId() == R.id.bind_mychildren_rl) {
            goTo(UserBindActivity.class);
        }
    }

    @Override
    public String getATitle() {
        return "设置";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    /**
     * Asks for confirmation; only the confirm button leads to logoutIM.
     */
    private void logout() {
        new DoubleButtonDialog(SettingActivity.this, R.style.common_loading_dialog).setDatas("确定要退出登录").
                setClickBack(new ClickCallback() {
                    @Override
                    public void clickBack(View view) {
                        logoutIM();
                    }
                }).showDialog();

    }

    /**
     * Clears the stored user, shuts down TUIKit, starts LoginActivity, then asks ActivityManager
     * to finish the other activities while keeping LoginActivity.
     */
    private void logoutIM() {
        UserInfoInstance.getInstance().reset();
        TUIKit.unInit();
        goTo(LoginActivity.class);
        ActivityManager.getInstance().finishAllActivityExceptOne(LoginActivity.class);
    }

    @Override
    public void unRegistSuccess() {
        logoutIM();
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
    public void error(Exception e) {

    }

    /**
     * When CommUtil.isOlderThan returns true for the server's Android version, the update dialog
     * is shown; otherwise a toast reports that nothing newer is available.
     */
    public void checkVersion() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).checkVersion(), VersionResBean.class, new NetListeren<VersionResBean>() {
            @Override
            public void onSuccess(VersionResBean vBean) {
                if(isDestroyed()){
                    return;
                }
                String codeAndroid = vBean.getData().getAdrVersion();
                vBean.getData().getAdrBroadVersion();
                if (CommUtil.isOlderThan(codeAndroid)) {

                    showUpdateVersion(vBean.getData());
                } else {
                    ToastUtil.showCustomToast("当前已经是最新版本~");
                }
            }
        });
    }

    /**
     * Title, tips and download url all come from the server reply; the url is final so the confirm
     * callback can capture it.
     */
    private void showUpdateVersion(VersionResBean.DataBean androidBean) {
        String androidTitle = androidBean.getAdrTitle();
        String androidTips = androidBean.getAdrTips();
        final String finalUrl = androidBean.getAdrUrl();

        final DoubleButtonDialog dialog = new DoubleButtonDialog(SettingActivity.this);
        dialog.setDatas(androidTitle, androidTips);
        dialog.setClickBack(new ClickCallback() {
            @Override
            public void clickBack(View view) {
                download(finalUrl);
                // Dismisses only after the download has been started, because the dialog is kept
                // in a final local for this purpose.
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }


    /**
     * Any exception thrown while building or starting the DownloadManager becomes a failure toast;
     * failures it reports later are not caught here.
     */
    private void download(String url) {
        try {
            DownloadManager downloadManager = new DownloadManager(this, url);
            downloadManager.download();
        } catch (Exception e) {
            ToastUtil.showCustomToast("下载失败");
        }
    }

    private void showProgressDialog() {
        downProgress = new ProgressDialog(this);
        downProgress.setTitle("正在下载新版本.....");
        downProgress.setMessage("请稍等,不要退出QAQ");
        downProgress.setIndeterminate(true);
        downProgress.setCancelable(false);
        downProgress.show();
    }

    private void updateInteralByUserId(String invited_id){

        // Refuses a second submission once the flag is set, without any request.
        if(isWriteInviteId){
            ToastUtil.showCustomToast("您已填写过邀请码了~");
            return;
        }
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).updateInviteId(UserInfoInstance.getInstance().getToken(),invited_id), BaseBean.class, new NetListeren<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if(isDestroyed()){
                    return;
                }
                // Shows the server's own message, then sets the flag so later submissions in this
                // screen are refused.
                ToastUtil.showCustomToast(result.getMsg());
                isWriteInviteId=true;
            }
        });
    }
}
