/*
 * Runs a face recognition home screen. Front camera frames are taken at most once every two
 * seconds, and only while no earlier frame is still in flight. A pool thread mirrors each frame,
 * checks it for a face, encodes it as base64 JPEG and sends it over a websocket. A faceId in the
 * server's reply goes to the presenter, either to load a greeting or, after the login button, to
 * log the user in and open the Unity activity. The sendingSocket flag is the shared gate between
 * the camera thread, pool threads and callbacks. The socket opens in onResume, closes in onStop
 * and reconnects three seconds after a close.
 */
package com.renrovio.space.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.renrovio.space.R;
import com.renrovio.space.adapter.FaceBannerImageAdapter;
import com.renrovio.space.facecamera.CameraPreManager;
import com.renrovio.space.facecamera.FaceUtils;
import com.renrovio.space.facecamera.ScanSurfaceView;
import com.renrovio.space.model.response.VersionResBean;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.HomeFacePresenter;
import com.renrovio.space.service.ApiService;
import com.renrovio.space.view.HomeFaceIView;
import com.renrovio.space.websocket.JWebSocketClient;
import com.renrovio.space.websocket.ParseResponseListeren;
import com.renrovio.space.websocket.WebSocketListeren;
import com.renrovio.space.websocket.WebSocketUtils;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.retrofit.RetrofitManager;
import com.velnelio.library_common.retrofit.other.NetListeren;
import com.velnelio.library_common.retrofit.other.SubscribeUtils;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.DeviceUtil;
import com.velnelio.library_common.utils.DownloadManager;
import com.velnelio.library_common.utils.ThreadPoolManager;
import com.velnelio.library_common.utils.ToastUtil;
import com.velnelio.library_common.utils.log.LogUtil;
import com.velnelio.library_common.widght.ClickCallback;
import com.velnelio.library_common.widght.DoubleButtonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unity3d.player.UnityPlayerActivity;
import com.youth.banner.Banner;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view, the camera preview callback and the websocket listener, so frames, socket
 * events and presenter results all come back to this one object.
 */
public class HomeFaceActivity extends BaseMvpActivity<HomeFaceIView, HomeFacePresenter> implements HomeFaceIView, CameraPreManager.SurfaceCallback, WebSocketListeren {
    SurfaceView surfaceView;
    Banner banner;
    TextView loginTv;
    ImageView preImageIv;
    ScanSurfaceView scanSurfaceView;
    ByteArrayOutputStream baos;
    JWebSocketClient webSocketClient;
    /**
     * Gate for frame uploads: set on the camera callback when a frame is taken, cleared by early
     * exits in handleData, server errors and the presenter's error or greeting result.
     */
    boolean sendingSocket;
    //1 默认  2 点击登录后扫描中
    int faceType = 1;
    private MyHander handler;
    private MyRunnable runnable;
    /**
     * Start of the 15 second login scan window; reset each time a MyRunnable is constructed.
     */
    private long startTime;
    private long exitTime;
    private int duration = 15 * 1000;
    protected String appId;
    protected String sn;
    protected String appKey;
    protected String secretKey;

    @Override
    public HomeFacePresenter initPresenter() {
        return new HomeFacePresenter();
    }

    @Override
    public void init() {
        banner = findViewById(R.id.banner);
        preImageIv = findViewById(R.id.imageview);
        surfaceView = findViewById(R.id.camearpreview);
        scanSurfaceView = findViewById(R.id.camearpreview_draw);
        TextView nameTv = findViewById(R.id.school_name_tv);
        loginTv = findViewById(R.id.login_btn);
        nameTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        // Only sets up the preview; frames arrive once onResume calls onStart.
        CameraPreManager.getInstance().init(surfaceView, Camera.CameraInfo.CAMERA_FACING_FRONT, 90, false);
        // Registers this activity so onPreviewFrame receives every preview buffer.
        CameraPreManager.getInstance().setSurfaceCallback(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        // A denied camera permission only shows a toast; the rest of init still runs.
        rxPermissions.request("android.permission.CAMERA")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.showCustomToast("未授权权限，部分功能不能使用");
                            rxPermissions.shouldShowRequestPermissionRationale(HomeFaceActivity.this, "android.permission.CAMERA");
                        }
                    }
                });
        banner.setAdapter(new FaceBannerImageAdapter(this, getImages()));
        banner.start();
        handler = new MyHander(this);
        baos = new ByteArrayOutputStream();
        // Posting through the banner runs the version check on the main thread two seconds after
        // init.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        },2000);
    }

    private List<String> getImages() {
        List<String> list  = new ArrayList<>();
        list.add("http://bos.pgzs.com/rbpiczy/Wallpaper/2013/2/22/d8bc30c79dfb41f6885085541631bf69-6.jpg");
        list.add("http://bos.pgzs.com/rbpiczy/Wallpaper/2013/6/24/89671b6b501b420a9f8d6f2e9e8df26b-4.jpg");
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_face;
    }

    @Override
    protected void setStatusColor() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview is restarted on every resume because onStop stops it through stopScan.
        CameraPreManager.getInstance().onStart();
        // If a login scan was running when the activity stopped, its scan animation resumes here.
        if (faceType == 2) {
            startScan();
        }
        if (banner != null) {
            banner.start();
        }
        // Must be cleared before initWebsocket, which returns early while the flag is set.
        webSocketStop = false;
        initWebsocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScan();
        if (banner != null) {
            banner.stop();
        }
        // Set before the client is released, so the delayed reconnect in onClose and queued
        // handleData tasks see it and stop.
        webSocketStop = true;
        onDestroyWebSocket();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void error(Exception e) {
        // Reopens the gate so a later frame can be uploaded after a failed request.
        setSendingFinish();
    }

    @Override
    public void loadSpeakerSuccess(String words) {
        ToastUtil.showCustomToast(words);
        setSendingFinish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onBackPressed() {
        // The first press, or any press more than two seconds after the last one, only warns and
        // starts a new window; a second press inside it exits.
        if (System.currentTimeMillis() - exitTime > 2000) {//两次按键间隔大于2秒时只提示
            ToastUtil.showCustomToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getInstance().finishAllActivity();
            finish();
            // Ends the whole process after finishing every tracked activity.
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            // With faceType 2 the next recognised faceId goes to loginById instead of loadSpeaker;
            // startTask sets it back to 1 after the scan window.
            faceType = 2;
            startScan();
            startTask();
        } else if (v.getId() == R.id.school_name_tv) {

        }
    }

    private void startScan() {
        scanSurfaceView.startThread();
    }

    private void stopScan() {
        // Stops the camera preview as well as the scan animation, while startScan restarts only
        // the animation.
        CameraPreManager.getInstance().onStop();
        scanSurfaceView.stopThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    long uploadTime;

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Throttles uploads, for example: after a send at 5000 ms, a frame at 6500 ms is skipped,
        // and one at 7001 ms is sent if the gate has been cleared. uploadTime starts at 0, so the
        // first frame passes the time check.
        long curTime = System.currentTimeMillis();
        if (curTime - uploadTime > 2000) {
            if (!sendingSocket) {
                // Closed before handing off, so frames arriving while this one is processed are
                // skipped.
                sendingSocket = true;
                uploadTime = curTime;
                handleData(data, camera.getParameters().getPreviewSize());
            }
        }
        // The buffer goes back to the camera whether or not a frame was taken, so the preview
        // keeps delivering frames.
        CameraPreManager.getInstance().addCallbackBuffer(data);
    }

    private void handleData(final byte[] data, final Camera.Size preSize) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // After onStop no frame is processed; the gate is just reopened.
                if (webSocketStop) {
                    setSendingFinish();
                    return;
                }
                // Builds a bitmap from the raw preview bytes using the camera's preview width and
                // height.
                Bitmap bitmap = WebSocketUtils.getCameraBitmap(data, preSize.width, preSize.height);

                int mFacing = CameraPreManager.getInstance().getmFacing();

                // Front camera images are flipped horizontally with a scale of -1 on x, then
                // redrawn into a new bitmap.
                if (mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1.0F, 1.0F);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                //这里先进行人脸识别是否存在人脸
                int faceNum = FaceUtils.findFaceNum(bitmap);
                // Frames without a detected face reopen the gate and are not sent.
                if (faceNum < 1) {   //不存在人脸
                    setSendingFinish();
                    return;
                }

                // baos is one shared buffer, so it is emptied before each new JPEG is written.
                baos.reset();    //重置baos即清空baos
                // JPEG at quality 100; the logged size is in KB.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                LogUtil.d("face size width * height= " + bitmap.getWidth() + " * " + bitmap.getHeight());
                LogUtil.d("face size = " + baos.toByteArray().length / 1024);
                // NO_WRAP keeps the base64 text free of line breaks.
                String base64Img = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                Log.d("websocket", "base64Img length =" + base64Img.length());
                // Reading the field once means a client released and nulled on the main thread
                // cannot change between the open check and the send.
                JWebSocketClient client = webSocketClient;
                if (client == null || !client.isOpen()) {
                    setSendingFinish();
                    return;
                }
                // After a send the gate stays closed until the reply reaches onError or a
                // presenter callback.
                client.sendMessage(WebSocketUtils.getRecogParam(base64Img));
                LogUtil.d("=== faceType = " + faceType);
            }
        });
    }

    /**
     * Scan timer that checks once a second and, once more than duration has passed since
     * construction, sets faceType back to 1 and stops the scan animation. With a click at 0 s, the
     * first run after 15 s, at about 16 s, ends the scan.
     */
    class MyRunnable implements Runnable {
        WeakReference<Activity> weakReference;

        public MyRunnable(Activity activity) {
            startTime = System.currentTimeMillis();
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (weakReference.get() != null) {
                if (System.currentTimeMillis() - startTime > duration) {
                    faceType = 1;
                    scanSurfaceView.stopThread();
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
    }

    /**
     * Only used here to post the scan timer; its handleMessage reads the message code and does
     * nothing further.
     */
    public class MyHander extends Handler {

        WeakReference<Activity> weakReference;

        public MyHander(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() != null) {
                int what = msg.what;
            }
        }
    }

    /**
     * Cancels any pending timer first, so repeated login clicks keep one timer and restart the 15
     * second window.
     */
    private void startTask() {
        if (handler == null) {
            handler = new MyHander(this);
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new MyRunnable(this);
        handler.postDelayed(runnable, 1000);
    }

    private boolean webSocketStop;

    private void initWebsocket() {
        //判断网络
        if (!DeviceUtil.isNetWorkEnable()) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("无网络连接，请打开网络再使用！")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            return;
        }

        // Stops reconnects, including the delayed one from onClose, after onStop.
        if (webSocketStop) {
            return;
        }
        // Releasing the old client first keeps at most one connection referenced by
        // webSocketClient.
        onDestroyWebSocket();
        webSocketClient = new JWebSocketClient(URI.create(JWebSocketClient.websocketUrl), this);
        webSocketClient.connect();
    }

    private void onDestroyWebSocket() {
        if (webSocketClient != null) {
            webSocketClient.release();
            webSocketClient = null;
        }
    }

    @Override
    public void onClose() {
        // reconnect after a pause, on the main thread
        loginTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Together with the webSocketStop check in initWebsocket, this ends the reconnect
                // loop once the activity is stopped or destroyed.
                if (!isDestroyed()) {
                    initWebsocket();
                }
            }
        }, 3000);
    }

    @Override
    public void onConnect() {
        // The login parameters are the first message sent on each new connection.
        webSocketClient.sendMessage(WebSocketUtils.getLoginParam());
    }

    @Override
    public void onMessageReceive(String message) {
        Log.d("websocket", "response =" + message);
        Log.d("websocket", "thread =" + Thread.currentThread().getName());
        // The parser decides which callback a reply reaches; login replies are ignored here.
        WebSocketUtils.parseResponse(message, new ParseResponseListeren() {
            @Override
            public void loginSuccess(String message) {

            }

            @Override
            public void onSuccess(final String message) {
                // Moves to the UI thread because faceType is changed there and the presenter's
                // results update the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The faceId is read from the JSON text of the successful reply.
                        String faceId = JSON.parseObject(message).getString("faceId");
                        if (faceType == 1) {
                            presenter.loadSpeaker(faceId);
                        } else {
                            presenter.loginById(faceId);
                        }
                    }
                });
            }

            @Override
            public void onError(final String message) {
                // Server errors reopen the gate right away; only the toast needs the UI thread.
                setSendingFinish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showCustomToast(message);
                    }
                });
            }
        });
    }

    @Override
    public String getATitle() {
        return null;
    }

    @Override
    public void loginByIdSuccess() {
        //可以登录
        showLoading();
        // Goes straight to the success path of loginIMback.
        loginIMback(true);
    }

    @Override
    public void loginIMback(boolean isSuccess) {
        ToastUtil.showCustomToast("登录成功");
        hideLoading();
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("loginSuccess", true);
            // The stored token is passed to the Unity activity, and this screen finishes so back
            // does not return to it.
            bundle.putString("token",UserInfoInstance.getInstance().getToken());
            goTo(UnityPlayerActivity.class, bundle);
            finish();
        }
    }

    private void setSendingFinish() {
        sendingSocket = false;
    }

    public void checkVersion() {
        SubscribeUtils.subscribe(RetrofitManager.getInstance().getService(ApiService.class).checkVersion(), VersionResBean.class, new NetListeren<VersionResBean>() {
            @Override
            public void onSuccess(VersionResBean versionResBean) {
                // Only the adrVersion value decides whether the update dialog is shown.
                String ver = versionResBean.getData().getAdrVersion();
                versionResBean.getData().getAdrBroadVersion();
                if (CommUtil.isOlderThan(ver)) {
                    showUpdateVersion(versionResBean.getData());
                }
            }


        });
    }

    private void showUpdateVersion(VersionResBean.DataBean data) {

        String title = data.getAdrTitle();
        String adrTips = data.getAdrTips();
        String finalUrl = data.getAdrUrl();
        // Confirming the dialog starts a download of adrUrl.
        DoubleButtonDialog updateDialog = new DoubleButtonDialog(this).setDatas(title, adrTips).setClickBack(new ClickCallback() {
            @Override
            public void clickBack(View view) {

                download(finalUrl);
            }
        });
        updateDialog.showDialog();
    }

    private void download(String finalUrl) {
        try {
            DownloadManager downloadManager = new DownloadManager(this, finalUrl).setListener(new DownloadManager.AndroidDownloadManagerListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {
                    // Only failures are reported; a successful download has no action here.
                    ToastUtil.showCustomToast("下载失败");
                }
            });
            downloadManager.download();

        } catch (Exception e) {

        }
    }
}
