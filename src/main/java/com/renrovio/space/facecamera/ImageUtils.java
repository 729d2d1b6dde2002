/*
 * Static bitmap helpers for a camera flow. They write a bitmap to a file and turn an NV21 preview
 * frame into a Bitmap by way of an in-memory JPEG. They also pick the camera size whose shape best
 * matches a target and rotate a bitmap. The save overloads all funnel into the File-and-recycle
 * version, and no method keeps state.
 */
package com.renrovio.space.facecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtils {

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        // Resolves the path through FileUtils.getFileByPath and keeps the bitmap, since recycle is
        // false.
        return save(src, FileUtils.getFileByPath(filePath), format, false);
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        return save(src, file, format, false);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(src, FileUtils.getFileByPath(filePath), format, recycle);
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // Returns false before any IO for a null or zero-sized bitmap, or when
        // FileUtils.createOrExistsFile reports failure.
        if (isEmptyBitmap(src) || !FileUtils.createOrExistsFile(file)) return false;
        System.out.println(src.getWidth() + ", " + src.getHeight());
        BufferedOutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is ignored for lossless PNG, and compress's own result becomes the
            // return value.
            ret = src.compress(format, 100, os);
            // Recycling happens only after compress and only on request, so the caller must not
            // use src afterwards.
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even after an IOException, in which case ret
            // stays false.
            FileUtils.closeIO(os);
        }
        return ret;
    }

    /**
     * Return whether bitmap is empty.
     *
     * @param src The source of bitmap.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }


    /**
     * 将byte[]转换为Bitmap
     *
     * @param data   byte[]格式数据
     * @param width  相机config宽度
     * @param height 相机config高度
     * @return 转换后的Bitmap，压缩失败时返回null
     */
    public static Bitmap getBitmapFromByte(byte[] data, int width, int height) {
        // data is read as an NV21 frame of width by height with default strides.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
        // The crop rect spans the whole frame; a failed compress returns null, and decodeByteArray
        // may also return null.
        if (image.compressToJpeg(new Rect(0, 0, width, height), 100, stream)) {
            byte[] bytes = stream.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }


    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选择）
     *
     * @param width      需要被进行对比的宽
     * @param height     需要被进行对比的高
     * @param sizeList   在哪些尺寸中进行选择
     * @return 得到与原宽高比例最接近的尺寸
     */
    public static Camera.Size getCloselyPreSize(boolean isScreenPortrait, int width, int height, List<Camera.Size> sizeList) {

        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (isScreenPortrait) {
            ReqTmpWidth = height;
            ReqTmpHeight = width;
        } else {
            ReqTmpWidth = width;
            ReqTmpHeight = height;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for(Camera.Size size : sizeList) {
            if((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : sizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            // Strict less-than keeps the earliest size among equal ratio gaps; an empty list
            // returns null.
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * 根据角度旋转图片
     * @param orientationDegree 角度
     * @param bitMap 要处理的图片
     * @return 返回处理好的图片
     */
    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitMap) {
        if(bitMap != null) {
            int bitmapWidth = bitMap.getWidth();
            int bitmapHeight = bitMap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(orientationDegree);

            // createBitmap sizes the result to the rotated bounds, so rotating a 640x480 bitmap by
            // 90 gives 480x640, and the final true turns on filtering.
            bitMap = Bitmap.createBitmap(bitMap,
                    0,
                    0,
                    bitmapWidth,
                    bitmapHeight,
                    matrix,
                    true);
        }
        // A null input comes back as null.
        return bitMap;
    }
}
