/*
 * Wraps a Baidu speech EventManager of type wp for wake-word detection. The constructor checks
 * permissions, creates the manager and registers the caller's listener. Start sends wp.start with
 * the keyword file and credentials as JSON, Stop sends wp.stop, and Release unregisters the
 * listener. A static flag lets only one instance set itself up at a time, and Release clears that
 * flag.
 */
package com.ZalneRix.AmengNew.Wakeup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ZalneRix.AmengNew.Util.GetActivity;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 此类是唤醒词使用实例的封装。 事件的输入和输出类。
public class WakeupHandler {

    private static final String TAG = "MyWakeup";
    private EventManager eventManager;
    private EventListener eventListener;
    /**
     * Shared by all instances. While it is true, a new WakeupHandler returns early from its
     * constructor, leaving eventManager and eventListener null.
     */
    private static boolean isInited = false;

    public WakeupHandler(Context context, EventListener eventListener) {
        if (isInited)return;
        isInited = true;
        this.eventListener = eventListener;
        initPermission(context);
        // The listener registered next receives the wp.* events from this manager.
        eventManager = EventManagerFactory.create(context, "wp");
        eventManager.registerListener(eventListener);
    }
    public void Start() {
        Map<String, Object> params = new HashMap<>();
        // 资源文件的文件路径
        params.put("kws-file","assets:///WakeUp.bin");
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_API_KEY");
        params.put("secret", "YOUR_SECRET_KEY");
        String param = new JSONObject(params).toString();

        // Sends no binary payload, so the data is null and the offset and length are zero.
        eventManager.send("wp.start", param, null, 0, 0);
    }

    /**
     * 发送停止事件，停止唤醒。
     */
    public void Stop() {
        eventManager.send("wp.stop", null, null, 0, 0);
    }

    /**
     * 取消监听并释放
     */
     public void Release(){
        // eventManager becomes null, so Start or Stop on this instance afterwards throws
        // NullPointerException; construct a new handler instead.
        eventManager.unregisterListener(eventListener);
        eventManager = null;
        isInited = false;
    }

    /**
     * Runs the same check as VadImplement, but against the package com.ZalneRix.AmengNew. On
     * API 23 and later it requests all four permissions with request code 1 if any is missing, and
     * does not wait for the answer.
     */
    private void initPermission(Context context){
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PackageManager pm =  GetActivity.getActivityByContext(context).getPackageManager();
        boolean permission_audio = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.RECORD_AUDIO, "com.ZalneRix.AmengNew"));

        boolean permission_network = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, "com.ZalneRix.AmengNew"));

        boolean permission_internet = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.INTERNET, "com.ZalneRix.AmengNew"));

        boolean permission_writestorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.ZalneRix.AmengNew"));

        //缺少任一权限时申请授权
        if((!permission_audio || !permission_writestorage ||!permission_network || !permission_internet) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            GetActivity.getActivityByContext(context).requestPermissions(permissions,1);
        }
    }

}
