/*
 * Runs an android.hardware.Camera preview on a SurfaceView as a process-wide singleton, forwards
 * the preview frames, and crops captured photos to a rectangle. init stores the view, the facing
 * and the display orientation. onStart registers this object as the SurfaceHolder callback,
 * surfaceChanged records the surface size and reopens the camera, and surfaceDestroyed and onStop
 * release it. openCamera picks the camera, the sizes and the rotation, then streams frames into
 * two reusable buffers; the SurfaceCallback receives each buffer and must return it through
 * addCallbackBuffer. The camera field is shared by all methods and is null whenever no camera is
 * open.
 */
package com.renrovio.space.facecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velnelio.library_common.utils.log.LogUtil;

import java.util.List;

public class CameraPreManager implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private String TAG = "CameraPreManager.class";

    public int getmFacing() {
        return mFacing;
    }

    private Camera camera;

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * The crop area, in surface pixels. takePhoto reads it, so setRect must be called before a
     * photo is taken.
     */
    Rect rect;

    /**
     * Created lazily by getInstance and held statically, so its settings and camera state carry
     * over between callers.
     */
    static CameraPreManager instance;

    /**
     * These values equal Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so
     * chooseCamera compares mFacing directly with CameraInfo.facing.
     */
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    private int mFacing = FACING_BACK;
    /**
     * Filled by chooseCamera and read afterwards by the orientation helpers, so it always
     * describes the last camera queried.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private int mCameraId;
    int LANDSCAPE_90 = 90;
    int LANDSCAPE_270 = 270;
    /**
     * Set only by surfaceChanged and zero until then, which makes onStart skip opening the camera
     * and getCameraSize return null.
     */
    private int preWidth; //预览宽
    private int preHeight;//预览高
    private int mDisplayOrientation=0;
    private boolean isPortrait=true;

    SurfaceCallback surfaceCallback;

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists yet.
     */
    public static CameraPreManager getInstance() {
        if (instance == null) {
            synchronized (CameraPreManager.class) {
                if (instance == null) {
                    instance = new CameraPreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the settings and the holder; nothing opens until onStart or surfaceChanged.
     */
    public void init(SurfaceView surfaceView, int mFacing,int mDisplayOrientation,boolean isPortrait) {
        this.mFacing = mFacing;
        this.surfaceView = surfaceView;
        this.mDisplayOrientation=mDisplayOrientation;
        this.isPortrait=isPortrait;
        mSurfaceHolder = surfaceView.getHolder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("CameraPreManager - surfaceCreated  ");
        if (surfaceCallback != null) surfaceCallback.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        preWidth = w;
        preHeight = h;
        LogUtil.d("CameraPreManager - surfaceChanged  preWidth * preHeight" + preWidth + " * " + preHeight);
        // A camera still running at the old size is released first, so it reopens at the new size.
        if (camera != null) release();
        openCamera(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
        LogUtil.d("CameraPreManager - surfaceDestroyed  ");
    }

    /**
     * 开启相机
     *
     * @param holder
     */
    public void openCamera(SurfaceHolder holder) {
        if (camera != null) release();
        //选择使用前置还是后置摄像头
        chooseCamera();
        camera = null;
        try {
            // open
            camera = Camera.open(mCameraId);
            if (camera != null) {
                try {
                    // setPreviewDisplay
                    camera.setPreviewDisplay(holder);
                    //获取设置信息
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> prewSizes = parameters.getSupportedPreviewSizes();
                    List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                    //寻找最接近
                    Camera.Size psize = ImageUtils.getCloselyPreSize(isPortrait, preWidth, preHeight, prewSizes);
                    Camera.Size pictureSize = ImageUtils.getCloselyPreSize(isPortrait, preWidth, preHeight, pictureSizes);
                    parameters.setPreviewSize(psize.width, psize.height);
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    parameters.setRotation(calcCameraRotation(mDisplayOrientation));
                    camera.setParameters(parameters);
                    LogUtil.d("CameraPreManager - PreviewSize  preWidth * preHeight" + psize.width + " * " + psize.height);
                    LogUtil.d("CameraPreManager - pictureSize  pictureWidth * pictureHeight" + pictureSize.width + " * " + pictureSize.height);
                    LogUtil.d("CameraPreManager - setRotation  " + calcCameraRotation(mDisplayOrientation));
                    LogUtil.d("CameraPreManager - setDisplayOrientation  " + calcDisplayOrientation(mDisplayOrientation));
                    // let's set the display orientation
                    camera.setDisplayOrientation(calcDisplayOrientation(mDisplayOrientation));
                    //分配内容作为数据的缓冲区
                    byte[] previewCallbackBuffer = new byte[psize.width * psize.height * 3 / 2];
                    // The default preview format, NV21, uses 12 bits per pixel, hence
                    // width*height*3/2 bytes; 640x480 gives 460800. Two buffers let the camera
                    // fill one while the receiver still holds the other. Frames are dropped when
                    // no buffer is queued, so each buffer must come back through
                    // addCallbackBuffer.
                    byte[] previewCallbackBuffer1 = new byte[psize.width * psize.height * 3 / 2];

                    camera.addCallbackBuffer(previewCallbackBuffer);
                    camera.addCallbackBuffer(previewCallbackBuffer1);
                    // this will setup the callback as the camera feed comes in
                    camera.setPreviewCallbackWithBuffer(this);
                    //start camera
                    camera.startPreview();
                    //对焦
                    focus();
                } catch (Exception e) {
                    LogUtil.d("CameraPreManager - Exception  " + e);
                    // A setup failure releases the camera so it is not left open. A failure in
                    // Camera.open itself is only logged and leaves camera null.
                    release();
                }
            }
        } catch (Exception e) {
            LogUtil.d("CameraPreManager - open Exception  " + e);
        }
    }

    /**
     * Hands a frame buffer back to the camera's queue once the SurfaceCallback is done with it;
     * ignored when no camera is open.
     */
    public void addCallbackBuffer(byte[] data) {
        if(camera!=null)
            camera.addCallbackBuffer(data);
    }

    private void release() {
        if (camera != null) {
            // The buffer callback is cleared before stopPreview so no frame reaches this object
            // during teardown. camera is then nulled so later calls see no open camera.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void focus() {
        LogUtil.d("CameraPreManager - focus  ");
        if (null != camera) {
            try {
                // Autofocus runs with no completion callback, and any exception it throws is only
                // logged.
                camera.autoFocus(null);
            } catch (Exception e) {
                Log.d(TAG, "takePhoto " + e);
            }
        }
    }


    /**
     * 闪光灯切换
     */
    public boolean switchFlashLight() {
        // Returns true only when the flash switches from off to torch. Turning the flash off, a
        // null flash mode, or no open camera all return false.
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = parameters.getFlashMode();
            if (flashMode == null) {
                return false;
            }
            if (flashMode.equals("off")) {
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
                return true;
            } else {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            }
        }
        return false;
    }


    /**
     * 拍照
     */

    public void takePhoto(final PictureCallBack pictureCallback) {
        if (null != camera) {
            try {
                // The JPEG callback decodes the photo and crops it to rect, scaled from surface
                // coordinates to bitmap coordinates.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        camera.getParameters().getPreviewSize();

                        RectF rectF = new RectF();

                        // 裁切区域左、上边距占预览宽高的比例
                        rectF.left = (float) rect.left / preWidth;
                        rectF.top = (float) rect.top / preHeight;

                        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Example: surface 1080x1920, rect left 108, top 384, right 972, bitmap
                        // 2160x3840. The left ratio 0.1 gives x 216, the top ratio 0.2 gives y
                        // 768, the width 864*2160/1080 gives 1728, and the height is min(1728,
                        // 3840-768), which is 1728. The result is a square, trimmed only if too
                        // few rows remain below y.
                        int x= (int) (bm.getWidth()*rectF.left);
                        int y= (int) (bm.getHeight()*rectF.top);
                        int w=(rect.right-rect.left)*bm.getWidth()/preWidth;
                        int h=Math.min(w, bm.getHeight()-y);
                        bm = Bitmap.createBitmap(bm,x,y, w, h);
                        // The callback receives the raw JPEG bytes along with the cropped bitmap.
                        pictureCallback.onPictureTaken(data, bm, camera);
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "takePhoto " + e);
            }
        }
    }

    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;

    public void onStart() {
        LogUtil.d("CameraPreManager - onStart  preWidth * preHeight" + preWidth + " * " + preHeight);
        if (mSurfaceHolder != null) {
            addCallback();
            // When an earlier surfaceChanged already supplied the size, the camera opens right
            // away instead of waiting for another size event.
            if (preWidth > 0 && preHeight > 0) {
                openCamera(mSurfaceHolder);
            }
        }
    }

    public void onStop() {
        // The callback is removed before release so that no later surface event reopens the camera
        // after stop.
        removeCallback();
        release();
        LogUtil.d("CameraPreManager - onStop  ");
    }

    public void addCallback() {
        if (mSurfaceHolder != null) mSurfaceHolder.addCallback(this);
    }

    public void removeCallback() {
        if (mSurfaceHolder != null) mSurfaceHolder.removeCallback(this);
    }

    /**
     * Chooses {@link com.renrovio.space.facecamera.CameraPreManager#mCameraId} based on
     * {@link com.renrovio.space.facecamera.CameraPreManager#mFacing}.
     *
     */
    private void chooseCamera() {
        //统计相机个数
        final int count = Camera.getNumberOfCameras();
        // Picks the first camera whose facing matches mFacing, and falls back to id 0 when none
        // does.
        for (int i = 0; i < count; i++) {
            //获取摄像头信息
            Camera.getCameraInfo(i, mCameraInfo);
            LogUtil.d("CameraPreManager - mCameraInfo.orientation  "+mCameraInfo.orientation);
            if (mCameraInfo.facing == mFacing) {
                mCameraId = i;
                return;
            }
        }
        mCameraId = 0;
    }

    private boolean isLandscape(int mDisplayOrientation) {
        return (mDisplayOrientation == LANDSCAPE_90 || mDisplayOrientation == LANDSCAPE_270);
    }

    private int calcDisplayOrientation(int displayOrientation) {
        // For the front camera the preview is mirrored, so the sum is inverted: sensor 270 with
        // display 0 gives (360 - 270) % 360 = 90.
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (mCameraInfo.orientation + displayOrientation) % 360) % 360;
        } else {  // back-facing
            // Back camera: sensor 90 with display 0 gives 90. Adding 360 keeps the result
            // non-negative when the display angle exceeds the sensor's.
            return (mCameraInfo.orientation - displayOrientation + 360) % 360;
        }
    }

    public int calcCameraRotation(int displayOrientation) {
        // Rotation written to captured pictures through Parameters.setRotation. For the front
        // camera, sensor 270 with display 90 gives 0.
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { //前置
            return (mCameraInfo.orientation + displayOrientation) % 360;
        } else { //后置
            // The back camera adds 180 when the display is at 90 or 270: sensor 90 with display 90
            // gives (90 + 90 + 180) % 360 = 0.
            final int landscapeFlip = isLandscape(displayOrientation) ? 180 : 0;
            return (mCameraInfo.orientation + displayOrientation + landscapeFlip) % 360;
        }
    }


    /**
     * Returns the surface size from the last surfaceChanged, or null if none has arrived yet.
     */
    public Size getCameraSize() {
        if (preWidth > 0 && preHeight > 0) {
            return new Size(preWidth, preHeight);
        }
        return null;
    }

    public void setDisplayOrientation(int displayOrientation) {
        // The same orientation is a no-op. A change reopens the camera so that the display
        // orientation and picture rotation are computed again.
        if(this.mDisplayOrientation == displayOrientation){
            return;
        }
        this.mDisplayOrientation=displayOrientation;
        if (camera != null)
            release();
        openCamera(mSurfaceHolder);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are passed on as they are. Without a SurfaceCallback no buffer is handed back, so
        // frames stop once both buffers are used.
        if (surfaceCallback != null) surfaceCallback.onPreviewFrame(data, camera);
    }


    /**
     * Receives preview frames and surface creation. An onPreviewFrame implementer holds the buffer
     * until it passes it back through addCallbackBuffer.
     */
    public interface SurfaceCallback {
        public void onPreviewFrame(byte[] data, Camera camera);

        public void surfaceCreated(SurfaceHolder holder);
    }

}
