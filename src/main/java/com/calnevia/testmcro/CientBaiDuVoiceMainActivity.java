/*
 * Lazy singleton that forwards recording, playback, duration and permission calls to one shared
 * MroTest. Callers must go through getInstance first, because that call is what creates the static
 * mroTest the instance methods use. deleteAudioFile, startRecording and stopRecording print and
 * swallow exceptions. InitMroTest, getAudioDuration and playAmr let them propagate.
 */
package com.calnevia.testmcro;

import android.content.Context;

public class CientBaiDuVoiceMainActivity {
    public  static CientBaiDuVoiceMainActivity _instance;
    static MroTest mroTest;

    public static  CientBaiDuVoiceMainActivity getInstance(){
        if(_instance==null){
            // The MroTest is built together with the first instance and shared by every later
            // caller.
            mroTest= new MroTest();
            _instance=new CientBaiDuVoiceMainActivity();
            System.out.println("pure mro 初始成功");
        }
        return _instance;
    }
    /**
     * The context must resolve to an Activity, since the permission request goes through one.
     */
    public void InitMroTest( Context context){
        mroTest.initPermission(context);
    }
    public void deleteAudioFile(){

        try {
            mroTest.deleteAudioFile();
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }
    public String startRecording(){
        try {
            System.out.println("pure connect suc");
            return mroTest.startRecording();
        }catch (Exception e){
            System.out.println(e.getMessage());
            // Any failure, including the IllegalStateException thrown when prepare fails, is
            // reported as null rather than a file path.
            return null;
        }
    }
    public void stopRecording(){
        try {
            mroTest.stopRecording();
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }
    public int getAudioDuration (String audioFilePath){
        System.out.println("pure "+audioFilePath);
        // Only IOException is absorbed inside; other MediaPlayer exceptions reach the caller.
        int  duration=mroTest.getAudioDuration(audioFilePath);
        System.out.println("pure "+duration);
        return duration;
    }
    public void playAmr(String amr){
        mroTest.PlayAmr(amr);
    }
}
