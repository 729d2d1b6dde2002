package com.renrovio.space.facecamera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Gets each capture as raw bytes and as a Bitmap, along with its camera.
 */
public interface PictureCallBack {
    /**
     * 回调
     * @param data  拍照数据
     * @param bm 拍照数据转成bitmap
     * @param camera  当前拍照相机
     */
    void  onPictureTaken(byte[] data, Bitmap bm, Camera camera);
}
