/*
 * Fronts a speech recognizer and a wake-up engine through one lazily created shared instance, and
 * holds the directory where recognition audio is saved. InitRecogn(Context) creates the
 * RecognHandler with a RecognListener and then picks the sample path, which RecognHandler.Start
 * reads back through getInstance(). The start, stop and release methods hand off to the handlers,
 * so each init method must run before its start and stop calls. RecognListener calls setUiTextView
 * when the engine exits, and that call only has an effect after the two-argument InitRecogn has
 * stored a label.
 */
package com.ZalneRix.AmengNew;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import com.ZalneRix.AmengNew.Recogn.RecognHandler;
import com.ZalneRix.AmengNew.Recogn.RecognListener;
import com.ZalneRix.AmengNew.Util.FileUtil;
import com.ZalneRix.AmengNew.Util.GetActivity;
import com.ZalneRix.AmengNew.Util.LogPrint;
import com.ZalneRix.AmengNew.Vad.VadManager;
import com.ZalneRix.AmengNew.Wakeup.WakeupHandler;
import com.ZalneRix.AmengNew.Wakeup.WakeupListener;

import java.io.File;

public class CientBaiDuVoiceMainActivity {

    /**
     * Set by InitRecogn(Context) and set to null by ReleaseRecogn, so starting or releasing before
     * init, or after release, throws NullPointerException.
     */
    RecognHandler mRecognHandler;
    /**
     * Stays null unless the two-argument InitRecogn got a label, and setUiTextView then returns
     * without doing anything.
     */
    private TextView uiTextView;

    private static final String Tag = "CientBaiDuVoice";

    public static CientBaiDuVoiceMainActivity _instance;
    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static CientBaiDuVoiceMainActivity getInstance() {
         if (_instance == null)
         {
             _instance = new CientBaiDuVoiceMainActivity();
         }
         return _instance;
    }

    /**
     * Only stores and labels the view; the recognizer itself comes from the one-argument overload.
     */
    public void InitRecogn( Context context, TextView ui) {

        if (ui == null) {
            //未初始化
        } else {
            uiTextView = ui;
            uiTextView.setText("初始化成功");
        }
    }

    public void InitRecogn(Context context) {
        RecognListener recognListener = new RecognListener();

        // The handler's constructor also checks and requests permissions before it builds the
        // engine.
        mRecognHandler = new RecognHandler(context, recognListener);

        LogPrint.Log("初始化成功");
        // Runs after the handler is built but before any StartRecogn call, because Start builds
        // its output file path from getSamplePath().
        initSamplePath(context);
    }

    public void StartRecogn() {
        mRecognHandler.Start();
    }

    public void StopRecogn() {
        // Stop failures, including the NullPointerException when init never ran, are logged rather
        // than thrown.
        try {
            mRecognHandler.Stop();
        } catch (Exception exception) {
            LogPrint.Log("stop the recogn fail");
        }

    }

    public void ReleaseRecogn() {
        mRecognHandler.Release();
        // After this, StartRecogn fails until InitRecogn runs again.
        mRecognHandler = null;
    }

    /**
     * Needs InitWakeUp before the start, stop or release calls; ReleaseWakeUp leaves the field
     * set.
     */
    WakeupHandler mWakeup;
    public void InitWakeUp(Context context)
    {
        WakeupListener listener = new WakeupListener();

        mWakeup = new WakeupHandler(context, listener);
    }

    public void StartWakeUp()
    {
        mWakeup.Start();
    }

    public void StopWakeUp()
    {
        mWakeup.Stop();
    }

    public void ReleaseWakeUp()
    {
        mWakeup.Release();
    }

    public void deleteAudioFile() {
        try {
            // Any exception along this chain, including a null link, is printed and not passed on.
            VadManager.getInstance().getMainActivity().mro.deleteAudioFile();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void vadStartRecord(){
        VadManager.getInstance().startRecord();
    }

    public void setUiTextView(String str)
    {
        if(uiTextView == null)
        {
            return;
        }

        uiTextView.setText(str);
    }

    String samplePath;

    public void initSamplePath(Context context) {
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        // The first choice is a TemASR folder under external storage, for example <storage
        // root>/TemASR.
        samplePath = sdcardPath + "/TemASR";

        //初始化缓冲文件夹
        boolean canWrite = FileUtil.makeDir(samplePath);
        // If that folder can't be made, the app-specific external TemASR folder is tried. If that
        // also fails, the RuntimeException propagates out of InitRecogn(Context).
        if (!canWrite){
            File tem =  context.getExternalFilesDir("TemASR");
            samplePath = tem.getAbsolutePath();
            canWrite = FileUtil.makeDir(samplePath);
            if(!canWrite){
                throw new RuntimeException("创建临时目录失败 :" + samplePath);
            }
        }
    }

    public String getSamplePath() {
        return samplePath;
    }

    public void setSamplePath(String samplePath) {
        this.samplePath = samplePath;
    }

    /**
     * Returns true when every check passes or on API levels below 23. It returns false after
     * requesting permissions with request code 1; the user's answer arrives later, so false means
     * the request was made, not that it was denied.
     */
    public boolean initPermission(Context context){
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        PackageManager packageManager = GetActivity.getActivityByContext(context).getPackageManager();

        boolean allPermissionGranted = true;
        // The else-if chain stops at the first permission not granted.
        if (packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.INTERNET, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        }

        // Below API 23 the method falls through to true even when a check failed.
        if (!allPermissionGranted) {
            // 安卓23以下在配置文件中声明即可，23及以上需要动态申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity ac = GetActivity.getActivityByContext(context);
                ac.requestPermissions(permissions, 1);
                return false;
            }
        }
        return true;
    }
}
