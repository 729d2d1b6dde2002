/*
 * Startup screen that decides where the app goes first. init forces portrait and fullscreen, sets
 * the app status, restores the saved user into UserInfoInstance and calls next. next shows an
 * AgreementDialog until the user has accepted it once; after acceptance jump starts the embedded
 * SDKs and routes by login and bind state, then finishes this activity. The skip button runs the
 * same next path and releases the sound pool.
 */
package com.renrovio.space.ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.renrovio.space.R;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.model.user.UserInfoSerializUtil;
import com.renrovio.space.widgth.MediaManager;
import com.renrovio.space.widgth.SimpleVideoPlayer;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseActivity;
import com.velnelio.library_common.utils.SharePreferensUtil;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.widght.ClickCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.common.util.RuningAcitvityUtil;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    TextView jumpTv;
    SimpleVideoPlayer mVideoPlayer;
    private SoundPool soundPool;



    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getATitle() {
        return null;
    }

    @Override
    public void init() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityManager.getInstance().setAppStatus(2);
        // Must run before next, because jump and checkBind read login, bind and status values from
        // UserInfoInstance.
        UserInfoSerializUtil.initUserInstance();
        next();
    }

    private void playBgm() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();

        //监听资源加载完成侦听器
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //设置左右声道
                float leftVolum = 1;
                float rightVolum = 1;
                //播放的级别
                int priority = 0;
                //重复次数，0表示不循环，-1表示一直播放，其他表示播放loop+1次
                int loop = 0;
                //回放速度
                float rate = 1;
                //播放第一个资源，开始播放
                soundPool.play(1, leftVolum, rightVolum, priority, loop, rate);
            }

        });
    }

    /**
     * Does nothing when soundPool is null and nulls it afterwards, so repeated calls do no harm;
     * it unloads sample id 1, the same id the load callback plays.
     */
    private void releaseBgm() {
        if (soundPool != null) {
            soundPool.autoPause();//暂停
            soundPool.unload(1);//卸载资源
            soundPool.release();//回收资源
            soundPool = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen stops, which includes the finish that follows jump.
        MediaManager.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.jump_tv) {
            mVideoPlayer.setCompletionListener(null);
            next();
            Log.i("ad_video_bgm", "jump stopbgm>>>>>>>>>>");
            releaseBgm();
        }
    }

    private void next() {
        // The stored flag defaults to false, so on first launch the dialog appears; once it is
        // confirmed, true is saved and later launches jump straight on.
        if (SharePreferensUtil.getBoolean("agreementKey", false, "agreementName")) {
            jump();

        } else {
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.setClickBack(new ClickCallback() {
                @Override
                public void clickBack(View view) {
                    // Cancelling finishes without saving the flag, so the dialog returns on the
                    // next launch; other view ids do nothing.
                    if (view.getId() == R.id.btn_cancel_dialog) {
                        finish();
                    } else if (view.getId() == R.id.btn_confirm_dialog) {
                        SharePreferensUtil.putBoolean("agreementKey", true, "agreementName");
                        jump();
                    }
                }
            }).show();


        }
    }

    private void jump() {
        // The SDKs are set up on every jump, before any routing, so the next screen can use them.
        initUniApp();
        if (UserInfoInstance.getInstance().hasLogin()) {
            checkBind();
        } else {
            goTo(LoginActivity.class);
        }
        // Finishing after starting the next screen drops the splash from the back stack.
        finish();
    }

    private void initUniApp() {
        // If the name returned for the current process contains "unimp", crash reporting and
        // ARouter are skipped; the SDK initialize below runs in every case.
        if (!RuningAcitvityUtil.getAppName(getBaseContext()).contains("unimp")) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            ARouter.init(getApplication());
        }
        // The capsule menu gets this single extra action sheet item, alongside the font settings
        // and background mode set in the config.
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
        sheetItems.add(item);
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(sheetItems)
                .setEnableBackground(false)
                .build();
        // The callback only logs the result; routing continues without waiting for it.
        DCUniMPSDK.getInstance().initialize(getApplication(), config, new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean b) {
                Log.e("unimp", "onInitFinished-----------" + b);
            }
        });
    }

    @Override
    protected void setStatusColor() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    /**
     * Worked cases: isBind 0 with status 2 goes to jumpByRole; isBind 0 with any other status
     * opens UserBindActivity; any non-zero isBind goes to jumpByRole. Only an unbound user whose
     * status is not 2 is sent to binding.
     */
    private void checkBind() {
        if (UserInfoInstance.getInstance().getIsBind() == 0) {
            if (UserInfoInstance.getInstance().getStatus() == 2) {
                UiUtils.jumpByRole(this);
            } else {
                goTo(UserBindActivity.class);
            }
        } else {
            UiUtils.jumpByRole(this);
        }
    }

    private void loginIM() {
        goTo(LoginActivity.class);
        finish();
    }

    private void requestPermiss() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (!grant) {
                            ToastUtil.showCustomToast("未授权权限，部分功能不能使用");
                        }
                    }
                });
    }

    private void recordAppOpenTime() {
        SharedPreferences sp = getSharedPreferences("AppOpenTime", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("lastOpenTime", System.currentTimeMillis());
        edit.apply();
    }

    private boolean isAppOpenToday() {
        SharedPreferences sp = getSharedPreferences("AppOpenTime", MODE_PRIVATE);
        long lastOpenTime = sp.getLong("lastOpenTime", 0);
        return lastOpenTime >= System.currentTimeMillis() - (24 * 60 * 60 * 1000);
    }


}
