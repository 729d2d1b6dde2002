/*
 * Drives a speech engine created from the library's EventManagerFactory under the name "asr" and
 * sends its events to the listener passed in. The constructor checks permissions, creates the
 * engine and registers the listener. Start sends "asr.start" with JSON parameters and reports
 * status "1" to the Unity object AwakeMgr, and Stop sends "asr.stop". Release unregisters the
 * listener and drops the engine, so Start or Stop afterwards throws NullPointerException.
 */
package com.ZalneRix.AmengNew.Recogn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ZalneRix.AmengNew.CientBaiDuVoiceMainActivity;
import com.ZalneRix.AmengNew.Util.GetActivity;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.unity3d.player.UnityPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecognHandler {

    /**
     * Null after Release.
     */
    private EventManager asr;

    private boolean mIsInit = false;
    private EventListener mEventLisener;

    public RecognHandler(Context context, EventListener listener)
    {
        if(mIsInit)
        {
            return;
        }
        mIsInit = true;

        mEventLisener = listener;

        // The permission request answers later, and the engine is created right away whatever that
        // answer is.
        initPermission(context);

        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(listener);

    }

    public void Start()
    {
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("vad","dnn");
        params.put("pid", 1537);
        params.put("appid","YOUR_APP_ID");
        params.put("key","YOUR_API_KEY");
        params.put("secret","YOUR_SECRET_KEY");
        params.put("accept-audio-data", true);
        // Audio data is also written to <samplePath>/outfile.pcm; if the sample path was never
        // set, the string becomes "null/outfile.pcm".
        params.put("outfile",CientBaiDuVoiceMainActivity.getInstance().getSamplePath()+"/outfile.pcm");
        // JSONObject keeps the boolean and number values as JSON booleans and numbers, not
        // strings.
        String jsonParma = (new JSONObject(params)).toString();
        asr.send("asr.start",jsonParma,null,0,0);
        // Sent as soon as the start command is issued; RecognListener later sends status "2" on
        // "asr.exit".
        UnityPlayer.UnitySendMessage("AwakeMgr","GetAsrStatus","1");
    }

    public void Stop()
    {
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void Release()
    {
        // Unregisters the same listener object that the constructor registered.
        asr.unregisterListener(mEventLisener);
        mIsInit = false;
        asr = null;
    }

    /**
     * Uses the same check chain as the main class but returns nothing; on API 23 and above a
     * failed check triggers a request with code 1.
     */
    private void initPermission(Context context)
    {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        PackageManager packageManager = GetActivity.getActivityByContext(context).getPackageManager();

        boolean allPermissionGranted = true;
        if (packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.INTERNET, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        } else if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.renrovio.space") != PackageManager.PERMISSION_GRANTED){
            allPermissionGranted = false;
        }

        if (!allPermissionGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity ac = GetActivity.getActivityByContext(context);
                ac.requestPermissions(permissions, 1);
            }
        }
    }
}
