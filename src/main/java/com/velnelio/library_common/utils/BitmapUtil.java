/*
 * Two bitmap helpers: one rotates a bitmap by a number of degrees into a new filtered bitmap, the
 * other writes a bitmap to a file as full-quality JPEG and returns false on an I/O failure.
 */
package com.velnelio.library_common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * describe：图片工具
 */

public class BitmapUtil {
    /**
     * 旋转图片 by degree (clockwise)
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With 90 or 270 degrees the result's width and height are swapped.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * 保存图片 as JPEG into file
     */
    public static boolean saveBitmap(Bitmap bm, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
