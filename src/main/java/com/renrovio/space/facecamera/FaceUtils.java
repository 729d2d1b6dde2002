/*
 * Counts faces in a bitmap with android.media.FaceDetector, capped at three, and logs timings
 * around the search.
 */
package com.renrovio.space.facecamera;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import com.velnelio.library_common.utils.log.LogUtil;

public class FaceUtils {

    public static int findFaceNum(Bitmap bitmap) {
        LogUtil.d("face num startTime = " + System.currentTimeMillis());
        // 检测图片人脸数，最大检测数量为3张人脸
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 3);
        // 用来存储检测到的人脸
        FaceDetector.Face[] face = new FaceDetector.Face[3];
        // 返回图片中实际检测到的人脸数量
        int facenum = faceDetector.findFaces(bitmap, face);
        LogUtil.d("face num endTime = " + System.currentTimeMillis());
        LogUtil.d("face num = " + facenum);
        // The result ranges from 0 to 3, and face positions found in the array are discarded.
        return facenum;
    }
}
