/*
 * Declares the native face-recognition calls: init with an AssetManager and JSON params, starting
 * recognition on a Surface with a callback object, feeding RGB frames, pause, resume, stop, and
 * cleanup. Calls that return a value return a String from native code. The static block loads
 * every shared library when the class is first initialized, before any native method can be bound.
 */
package com.solsanor;

import android.content.res.AssetManager;
import android.view.Surface;

import org.json.JSONObject;

public class facepusdk {

    /**
    *
    * @description 初始化SDK
    * @param am 资源管理器
    * @param params 参数
    *
    */
    public native void init(AssetManager am, JSONObject params);

    /**
    *
     *启动人脸识别
    */
    public native String startFaceRecognize(Surface surface, Object callback, JSONObject params);

    /**
    *
     *
     * @param frameRGB RGBA格式的帧数据
     * @param width RGBA帧宽度
     * @param height RGBA帧高度
     * @param flip 帧是否需要翻转
     */

    public native String   inputFrameRGB(byte[] frameRGB, int width, int height, boolean flip);

    /**
    *
     *  @param need_output_video  是否需要输出摄像头数据视频
    */

    public native void  pauseFaceRecognize(boolean need_output_video) ;

    /**
     *恢复
     */

    public native void  resumeFaceRecognize() ;

    /**
     *停止
     */

    public native void  stopFaceRecognize() ;

    /**
     *析构
     */

    public native void  cleanup() ;

    static {
        // Loaded one by one in this order. Each call throws UnsatisfiedLinkError if its library
        // cannot be found, which makes class initialization fail.
        System.loadLibrary("cryptopp_shared");
        System.loadLibrary("c++_shared");
        System.loadLibrary("crypto");
        System.loadLibrary("opencv_world");
        System.loadLibrary("ssl");
        System.loadLibrary("FacePUSDK");
        System.loadLibrary("FacePUSDKJni");
        System.loadLibrary("FaceSDKJni");
        System.loadLibrary("FaceCrypt");
        System.loadLibrary("FaceEngine");
        System.loadLibrary("FaceLicense");
        System.loadLibrary("FaceSeeker");
        System.loadLibrary("FaceUtils");

    }

}
