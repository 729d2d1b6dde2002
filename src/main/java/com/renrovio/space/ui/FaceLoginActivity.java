/*
 * Captures front-camera preview frames and, once the user has tapped to scan, sends a cropped face
 * image over a WebSocket every three seconds or more. The image is the scan-frame region,
 * JPEG-encoded and Base64-encoded, and goes out as a registration request when faceType is 1 and a
 * recognition request otherwise. The socket is opened in init, sends a login message on connect,
 * and reconnects three seconds after it closes. A successful response stops scanning. Registration
 * then closes the screen; recognition passes the returned faceId to the presenter, whose callbacks
 * route the user and finish with result 10. Shared state: clickScan, rect, uploadTime, baos and
 * webSocketClient.
 */
package com.renrovio.space.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.renrovio.space.R;
import com.renrovio.space.facecamera.CameraPreManager;
import com.renrovio.space.facecamera.CustomSurfaceView;
import com.renrovio.space.facecamera.ScanSizeChanage;
import com.renrovio.space.facecamera.Size;
import com.renrovio.space.model.user.UserInfoInstance;
import com.renrovio.space.presenter.FaceLoginPresenter;
import com.renrovio.space.view.FaceLoginIView;
import com.renrovio.space.websocket.JWebSocketClient;
import com.renrovio.space.websocket.ParseResponseListeren;
import com.renrovio.space.websocket.WebSocketListeren;
import com.renrovio.space.websocket.WebSocketUtils;
import com.velnelio.library_common.basemvp.BaseMvpActivity;
import com.velnelio.library_common.utils.BitmapUtil;
import com.velnelio.library_common.utils.CommUtil;
import com.velnelio.library_common.utils.ThreadPoolManager;
import com.velnelio.library_common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.net.URI;

public class FaceLoginActivity extends BaseMvpActivity<FaceLoginIView, FaceLoginPresenter> implements FaceLoginIView, ScanSizeChanage, CameraPreManager.SurfaceCallback, WebSocketListeren {

    @Override
    public FaceLoginPresenter initPresenter() {
        return new FaceLoginPresenter();
    }

    SurfaceView surfaceView;
    CustomSurfaceView customSurfaceView;

    ImageView imageView;
    TextView bottomTipTv;
    TextView takephotoTv;

    /**
     * Selects the request type and the success path: 1 sends registration params and finishes
     * after success, and any other value sends recognition params and logs in by faceId.
     */
    int faceType = 1;

    @Override
    public void init() {
        // When the intent carries no faceType extra, the default of 1 keeps the registration path.
        faceType = getIntent().getIntExtra("faceType", 1);
        surfaceView = findViewById(R.id.camearpreview);
        customSurfaceView = findViewById(R.id.camearpreview_draw);
        customSurfaceView.setScanSizeChanage(this);

        imageView = findViewById(R.id.imageview);
        bottomTipTv = findViewById(R.id.bottom_tip);
        takephotoTv = findViewById(R.id.takephoto_tv);

        // setCompoundDrawables draws a drawable at its own bounds, so the 12x14 dp bounds must be
        // set first or the icon would not show at that size.
        Drawable safeIcon = getResources().getDrawable(R.mipmap.ic_safe);
        safeIcon.setBounds(0, 0, CommUtil.dp2px(12), CommUtil.dp2px(14));
        bottomTipTv.setCompoundDrawables(safeIcon, null, null, null);

        // Sets up the front camera on the preview surface; the callback registered next is what
        // receives onPreviewFrame.
        CameraPreManager.getInstance().init(surfaceView, Camera.CameraInfo.CAMERA_FACING_FRONT, 0, true);
        CameraPreManager.getInstance().setSurfaceCallback(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // A denial only shows a toast; init carries on and still opens the socket.
                        if (!granted) {
                            ToastUtil.showCustomToast("未授权权限，部分功能不能使用");
                            rxPermissions.shouldShowRequestPermissionRationale(FaceLoginActivity.this, Manifest.permission.CAMERA);
                        }

                    }
                });

        // One stream is reused for every JPEG encode and reset before each use.
        baos = new ByteArrayOutputStream();
        initWebsocket();
    }

    private void initWebsocket() {
        //初始化websocket
        if (webSocketClient != null) {
            webSocketClient.release();
            webSocketClient = null;
        }
        String wsUrl = JWebSocketClient.websocketUrl;
        webSocketClient = new JWebSocketClient(URI.create(wsUrl), this);
        webSocketClient.connect();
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
    protected void setStatusColor() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraPreManager.getInstance().onStart();
        // onStop stopped scanning, so it restarts on resume only if the user had already tapped to
        // scan.
        if (clickScan) {
            startScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webSocketClient != null) {
            webSocketClient.release();
        }
    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public String getATitle() {
        return "刷脸登录";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_login;
    }

    /**
     * Scan frame in camera-view coordinates, delivered by CustomSurfaceView through
     * scanSizeChange; handleData scales it to crop each frame.
     */
    private Rect rect;

    @Override
    public void scanSizeChange(Rect rect) {
        this.rect = rect;
        CameraPreManager.getInstance().setRect(rect);
    }

    @Override
    public void touch() {
        CameraPreManager.getInstance().focus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Turns on clickScan so that later preview frames become eligible for upload, and starts the
     * overlay thread.
     */
    public void takePhoto(View view) {
        clickScan = true;
        customSurfaceView.startThread();
    }

    private void startScan() {
        customSurfaceView.startThread();
    }

    private void stopScan() {
        CameraPreManager.getInstance().onStop();
        customSurfaceView.stopThread();
    }

    /**
     * Time of the last upload in ms; it starts at 0, so the first frame after a tap always passes
     * the throttle.
     */
    long uploadTime;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (clickScan) {
            long time = System.currentTimeMillis();
            // Throttles uploads to one per 3000 ms; for example, after an upload at t the next
            // frame sent is the first one later than t+3000.
            if (time - uploadTime > 3000) {
                uploadTime = time;
                handleData(data, camera.getParameters().getPreviewSize(), CameraPreManager.getInstance().getCameraSize());
            }
        }
        // Every frame's array goes back to the camera manager's buffer queue, whether or not it
        // was uploaded.
        CameraPreManager.getInstance().addCallbackBuffer(data);
    }

    /**
     * Does the decode, crop, encode and send on a pool thread so the preview callback returns at
     * once.
     */
    private void handleData(byte[] data, Camera.Size preSize, Size cameraSize) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = WebSocketUtils.getCameraBitmap(data, preSize.width, preSize.height);
                // The frame is rotated to match the displayed orientation before cropping, so the
                // scan-frame fractions line up with the image.
                Bitmap bmRotate = BitmapUtil.rotateBitmap(CameraPreManager.getInstance().calcCameraRotation(0), bm);

                RectF r = new RectF();
                // The frame's offset becomes a fraction of the camera view; for example, rect.left
                // 100 on a view 1000 wide gives 0.1, which is x = 72 on a 720-wide bitmap.
                r.left = (float) rect.left / cameraSize.width;
                r.top = (float) rect.top / cameraSize.height;

                int viewfinder_layout_x = (int) (bmRotate.getWidth() * r.left);
                int viewfinder_layout_y = (int) (bmRotate.getHeight() * r.top);

                // square crop whose side matches the scan frame width, cut at the bottom of the frame
                int faceSize = bmRotate.getWidth() * (rect.right - rect.left) / cameraSize.width;
                // The height is capped at the rows left below y, so the crop stops at the bitmap's
                // bottom edge; for example, with height 1280, y 1000 and side 500 it becomes
                // 500x280.
                Bitmap faceBitmap = Bitmap.createBitmap(bmRotate, viewfinder_layout_x, viewfinder_layout_y, faceSize, Math.min(faceSize, bmRotate.getHeight() - viewfinder_layout_y));
                baos.reset();
                faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // NO_WRAP keeps the Base64 text on one line with no newline characters.
                String base64Img = android.util.Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                Log.d("websocket", "base64Img length =" + base64Img.length());
                // A local copy is used because onClose can replace the field; if the socket is
                // missing or not open, the frame is dropped.
                JWebSocketClient client = webSocketClient;
                if (client == null || !client.isOpen()) {
                    return;
                }
                if (faceType == 1) {
                    client.sendMessage(WebSocketUtils.getRegistParam(base64Img));
                } else {
                    client.sendMessage(WebSocketUtils.getRecogParam(base64Img));
                }
            }
        });
    }

    //-------------------------websocket-----------------------------------------

    ByteArrayOutputStream baos;
    JWebSocketClient webSocketClient;
    private boolean clickScan;// 是否点击拍照

    @Override
    public void onClose() {
        // reconnect after a pause, on the main thread
        takephotoTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    initWebsocket();
                }
            }
        }, 3000);
    }

    @Override
    public void onConnect() {
        // The login message is the first message sent on each new connection.
        webSocketClient.sendMessage(WebSocketUtils.getLoginParam());
    }

    @Override
    public void onMessageReceive(String response) {
        //解析返回结果
        Log.d("websocket", "response =" + response);
        Log.d("websocket", "thread =" + Thread.currentThread().getName());


        // parseResponse dispatches to loginSuccess, onSuccess or onError; UI work in these
        // callbacks is posted with runOnUiThread.
        WebSocketUtils.parseResponse(response, new ParseResponseListeren() {
            @Override
            public void loginSuccess(String response) {

            }

            @Override
            public void onSuccess(String response) {
                //成功后暂停识别
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping the scan first means no more frames are sent once a result has
                        // arrived.
                        stopScan();
                        if (faceType == 1) {
                            ToastUtil.showCustomToast("人脸注册成功");
                            // Closing is delayed 500 ms after the toast.
                            takephotoTv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            // For recognition, the response JSON's faceId field is handed to the
                            // presenter to log in.
                            JSONObject jsonObject = JSON.parseObject(response);
                            String faceId = jsonObject.getString("faceId");
                            presenter.loginById(faceId);
                        }
                    }
                });

            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showCustomToast(error);
                    }
                });
            }
        });
    }

    @Override
    public void loginByIdSuccess() {
        // Shows loading and then calls loginIMback(true) at once, which hides it again and runs
        // the routing.
        showLoading();
        loginIMback(true);
    }

    @Override
    public void loginIMback(boolean isSuccess) {
        hideLoading();
        if (isSuccess){
            // An unbound user (getIsBind 0) goes to UserBindActivity; otherwise a success toast is
            // shown and jumpByRole picks the next screen. Both paths set result 10 and finish.
            if (UserInfoInstance.getInstance().getIsBind() == 0) {
                goTo(UserBindActivity.class);
            }else{
                ToastUtil.showCustomToast("登录成功");
                UiUtils.jumpByRole(this);
            }
            setResult(10);
            finish();
        }
    }
}
