/*
 * A singleton around DCUniMPSDK that opens mini-programs, caches each opened IUniMP by the app id
 * it reports, and closes them or sends them events by that id. The constructor runs on the first
 * getInstance and registers the SDK-wide close and event callbacks. The event callback first
 * replies to the sender and closes the testAppid instance on a "back" event. Then, on a "go to
 * unity!!!" message, it sets ActivityManager's platform source from the user's role. The close
 * callback reads that source, and when it is 2 it sends the current activity back.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.renrovio.space.model.user.UserInfoInstance;
import com.velnelio.library_common.basemvp.ActivityManager;
import com.youth.banner.util.LogUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.util.HashMap;
import java.util.Map;

public class UniAppManager {

    static UniAppManager instance;

    /**
     * The cache key used by the "back" handling to choose which instance to close.
     */
    public static String testAppid="__UNI__PLACEHOLDER";
    
    /**
     * Filled only by the two openUniMP methods. Opening the same app again replaces its entry.
     */
    Map<String, IUniMP> mUniMPCaches =new HashMap<>();

    private UniAppManager() {
        // Replies to the sender first, then closes the instance cached under testAppid when the
        // event is "back". The SDK keeps one event callback, so the one registered below runs this first.
        final IOnUniMPEventCallBack backCallBack = new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback) {
                LogUtils.d("onUniMPEventReceive    appid=$appid   event=$event  data=$data");
                callback.invoke("收到消息");

                if("back".equals(event)){
                    mUniMPCaches.get(testAppid).closeUniMP();
                }

            }
        };

        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
            @Override
            public void onClose(String appid) {
                // Source 2 is set by the event callback when the user role is "2", so only that
                // case leaves the current page after a close.
                if(ActivityManager.getInstance().getPlatformSource()==2){
                    //小程序关闭完成，回到之前的页面
                    ActivityManager.getInstance().currentActivity().onBackPressed();
                }
                Log.e("pure",appid+"被关闭了"+" 打开它的是  "+ActivityManager.getInstance().getPlatformSource());
            }
        });

        //监听小程序事件
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appId, String type, Object data, DCUniMPJSCallback callback) {
                backCallBack.onUniMPEventReceive(appId, type, data, callback);
                Log.d("onUniMPEventReceive","收到uniapp消息 : "+type+" data: "+data.toString());
                // The payload is converted with fastjson so its "msg" key can be read whatever
                // object type the SDK passed.
                JSONObject json=(JSONObject) JSONObject.toJSON(data);
                Object msg = json.get("msg");
                if("go to unity!!!".equals(msg)){
                    // Role "2" gives platform source 2 and any other role gives 1. The close
                    // callback later reads this value.
                    if(UserInfoInstance.getInstance().getRole().equals("2")){
                        ActivityManager.getInstance().setPlatformSource(2);
                    }else {
                        ActivityManager.getInstance().setPlatformSource(1);
                    }
                }
            }
        });
    }

    public static UniAppManager getInstance() {
        // Double-checked locking, so the SDK callbacks are registered by at most one constructor
        // run in the common case.
        if (instance == null) {
            synchronized (UniAppManager.class) {
                if (instance == null) {
                    instance = new UniAppManager();
                }
            }
        }
        return instance;
    }

    public void openUniMP(Context context,String appId){
        IUniMP uniMP=null;
        try
        {
            // A failing open is only printed. Nothing is cached, and the caller gets no signal.
            uniMP=DCUniMPSDK.getInstance().openUniMP(context,appId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(uniMP!=null){
            mUniMPCaches.put(uniMP.getAppid(),uniMP);
        }
    }

    public void openUniMP(Context context,String appId,UniMPOpenConfiguration mUniMPOpenConfiguration){
        IUniMP uniMP=null;
        try
        {
            // Same as the overload above, but passes the open configuration through to the SDK.
            uniMP=DCUniMPSDK.getInstance().openUniMP(context,appId,mUniMPOpenConfiguration);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        //缓存小程序实例
        if(uniMP!=null){
            mUniMPCaches.put(uniMP.getAppid(),uniMP);
        }
    }

    public void closeUniApp(String appId){
        // The id must have been opened through this class, since the instance comes only from the
        // cache.
        mUniMPCaches.get(appId).closeUniMP();
    }

    public void sendUniMPEvent(String appId,String eventType,JSONObject jsonObject){
        // Sends to a cached instance only, so the app must have been opened here first.
        mUniMPCaches.get(appId).sendUniMPEvent(eventType,jsonObject);
    }

}
