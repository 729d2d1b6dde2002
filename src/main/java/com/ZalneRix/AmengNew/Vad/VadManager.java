/*
 * A lazily created singleton that owns one VadImplement and forwards recording calls to it. init
 * must be called before initRecord or startRecord, since mainActivity is null until then.
 */
package com.ZalneRix.AmengNew.Vad;

import android.content.Context;

public class VadManager {

    private static VadManager _instance;

    public static VadManager getInstance(){
        if(_instance == null)
        {
            _instance = new VadManager();
        }
        return _instance;
    }

    VadImplement mainActivity;

    /**
     * Each call replaces the VadImplement, dropping any recorder that an earlier instance created.
     */
    public void init() {
        mainActivity = new VadImplement();
    }

    public void initRecord(Context context) {
        mainActivity.initRecord(context);
    }
    public void startRecord() {
        mainActivity.startRecord();
    }

    public VadImplement getMainActivity()
    {
        return mainActivity;
    }
}
