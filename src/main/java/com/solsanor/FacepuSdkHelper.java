/*
 * A process-wide singleton that forwards each call unchanged to one facepusdk instance, whose
 * methods are native. Building it creates that facepusdk, which runs its static block and loads
 * the native libraries on the first getInstance. getInstance uses double-checked locking on a
 * volatile field.
 */
package com.solsanor;

import android.content.res.AssetManager;
import android.view.Surface;

import org.json.JSONObject;

public class FacepuSdkHelper {

    facepusdk facepusdk =new facepusdk();

    private FacepuSdkHelper() {
    }

    static volatile FacepuSdkHelper instance;

    public static FacepuSdkHelper getInstance() {
        if (instance == null) {
            // The lock is the facepusdk class object rather than this class.
            synchronized (facepusdk.class) {
                if (instance == null) {
                    instance = new FacepuSdkHelper();
                }
            }
        }
        return instance;
    }

    public void  init(AssetManager am,JSONObject params){
        facepusdk.init(am,params);
    }

    /**
     * 启动人脸识别
     */
    public String startFaceRecognize(Surface surface, Object callback, JSONObject params){
       return facepusdk.startFaceRecognize(surface, callback, params);
    }

    public String   inputFrameRGB(byte[] frameRGB, int width, int height, boolean flip){
       return facepusdk.inputFrameRGB(frameRGB, width, height, flip);
    }

    public void  pauseFaceRecognize(boolean need_output_video) {
        facepusdk.pauseFaceRecognize(need_output_video);
    }

    /**
     *恢复
     */
    public void  resumeFaceRecognize(){
        facepusdk.resumeFaceRecognize();
    }

    /**
     * 停止
     */
    public void  stopFaceRecognize(){
        facepusdk.stopFaceRecognize();
    }

    /**
     * 析构
     */
    public void  cleanup() {
        facepusdk.cleanup();
    }
}
