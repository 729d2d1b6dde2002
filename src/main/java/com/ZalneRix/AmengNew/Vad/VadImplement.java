/*
 * Captures 16 kHz mono 16-bit microphone audio on a background thread and passes each chunk to the
 * native webRtcVad_Process voice detector from native-lib. initRecord must run first: it creates
 * the MroTest, requests permissions and builds the AudioRecord that the thread started by
 * startRecord reads. The loop counts silent chunks. After enough consecutive silence, or enough
 * silence in total, it stops the recorder, calls mro.stopRecording and sends an empty ReceiveMsg
 * to the Unity object AwakeMgr. The silence counters are instance fields that carry over between
 * recording sessions.
 */
package com.ZalneRix.AmengNew.Vad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.ZalneRix.AmengNew.Mcro.MroTest;
import com.ZalneRix.AmengNew.Util.GetActivity;
import com.unity3d.player.UnityPlayer;

public class VadImplement {


    private final String TAG = VadImplement.class.getName();

    /**
     * Holds the AudioRecord minimum buffer size in bytes after initRecord. startRecord overwrites
     * it with 320, which is then used as a count of shorts per read: 320 samples at 16000 Hz is 20
     * ms of audio.
     */
    private int mMinBufferSize;
    /**
     * Cleared by stopRecord, which ends the worker loop after the current chunk.
     */
    private boolean mIsRecording = false;
    private boolean mSpeaking;
    private AudioRecord mRecorder;

    /**
     * Created in initRecord; whatever its startRecording returns is forwarded to Unity when
     * capture begins.
     */
    public MroTest mro;
    /**
     * Loads native-lib once, when the class is first initialized, so the native webRtcVad_Process
     * is bound before any call to it.
     */
    static
    {
        //切勿更名
        System.loadLibrary("native-lib");
    }

    //-----------------------------------------------------------
    public void initRecord(Context context)
    {
        mro = new MroTest();
        initPermission(context);
        mMinBufferSize = AudioRecord.getMinBufferSize(16000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
        // The recorder's internal buffer is twice the reported minimum size.
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,16000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT,mMinBufferSize * 2);
    }
    /**
     * countTime counts consecutive silent chunks and resets on speech. recordTime counts every
     * silent chunk and resets only when a stop fires. With a 500 ms sleep per silent chunk,
     * waitTernal = 7 means about 3.5 s of continuous silence.
     */
    int countTime = 0;
    int waitTernal = 7;
    int recordTime = 0;
    /**
     * Starts a new worker thread on every call, and needs initRecord to have set mRecorder and mro
     * first.
     */
    public void startRecord()
    {
        mIsRecording = true;
        mMinBufferSize = 320;

        Runnable recordTask = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"run: "+Thread.currentThread().getName());
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    short[] audioBuffer = new short[mMinBufferSize];
                    // If the AudioRecord did not initialize, the thread stops the recorder and
                    // exits without reading anything.
                    if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        stopRecord();
                        return;
                    }
                    mRecorder.startRecording();
                    // Unity's AwakeMgr.ReceiveMsg receives the mro.startRecording result only
                    // after capture has actually started.
                    UnityPlayer.UnitySendMessage("AwakeMgr", "ReceiveMsg", mro.startRecording());
                    while (mIsRecording) {
                        if (mRecorder != null) {
                            //缓冲录音数据
                            int readSize = mRecorder.read(audioBuffer, 0, mMinBufferSize);
                            // Invalid-operation and bad-value results skip the chunk and read
                            // again. A zero count or a generic ERROR stops the recording as the
                            // silence stops do, tells Unity, and ends the thread.
                            switch (readSize) {
                                case AudioRecord.ERROR_INVALID_OPERATION:
                                    continue;
                                case AudioRecord.ERROR_BAD_VALUE:
                                    continue;
                                default:
                                    // 未读到数据或读取出错时结束录音线程
                                    if (readSize == 0 || readSize == AudioRecord.ERROR) {
                                        stopRecord();
                                        mro.stopRecording();
                                        UnityPlayer.UnitySendMessage("AwakeMgr", "ReceiveMsg", "");
                                        return;
                                    }
                                    // Passes only the readSize samples actually read; true means
                                    // the native detector heard speech in this chunk.
                                    mSpeaking =webRtcVad_Process(audioBuffer,0,readSize);

                                    if (mSpeaking) {
                                        Log.d(TAG, ">>>>>正在讲话,阈值为: " + readSize);
                                        countTime = 0;
                                    } else {
                                        Log.d(TAG,"=====当前无声音");
                                        // Sleeping 500 ms after each silent chunk means silence is
                                        // sampled about twice a second rather than continuously.
                                        Thread.sleep(500);

                                        countTime += 1;
                                        recordTime += 1;
                                        Log.d(TAG,"关闭录音倒计时中");
                                        Log.d(TAG,"counttime = " + countTime);
                                        Log.d(TAG,"recordtime = " + recordTime);
                                        // On the seventh consecutive silent chunk both counters
                                        // reset, capture stops and Unity gets an empty message.
                                        // The loop then exits because mIsRecording is false.
                                        if (countTime>=waitTernal){
                                            Log.d(TAG,"6*50ms秒未检测到声音,自动关闭录音功能");

                                            countTime = 0;
                                            recordTime = 0;
                                            stopRecord();
                                            mro.stopRecording();
                                            UnityPlayer.UnitySendMessage("AwakeMgr", "ReceiveMsg", "");
                                        }
                                    }
                                    // Caps the total silence in a session: 20 silent chunks, about
                                    // 10 s of sleeps, stop recording even when speech keeps
                                    // resetting countTime. The consecutive-silence stop resets
                                    // recordTime first, so the two stops never both fire on the
                                    // same chunk.
                                    if (recordTime >= 20)
                                    {
                                        Log.d(TAG,"时间过长,提前自动关闭录音功能");
                                        countTime = 0;
                                        stopRecord();
                                        recordTime = 0;
                                        mro.stopRecording();
                                        UnityPlayer.UnitySendMessage("AwakeMgr", "ReceiveMsg", "");
                                    }
                                    break;
                            }// switch
                        }//if (null != mRecorder)
                    }// while
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Thread thread = new Thread(recordTask);
        thread.start();
    }
    public native boolean webRtcVad_Process(short[]buffers,int offset,int size);



    /**
     * The AudioRecord is stopped but not released, so the same recorder is still in place for a
     * later startRecord.
     */
    public void stopRecord()
    {
        mIsRecording = false;

        if (null != mRecorder)
            mRecorder.stop();

    }



    /**
     * Checks four permissions against the package com.ZalneRix.vad. On API 23 and later, if
     * any is missing, it requests all four with request code 1. The request is asynchronous, so
     * initRecord goes on before the user answers.
     */
    public void initPermission(Context context){
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        PackageManager pm =  GetActivity.getActivityByContext(context).getPackageManager();
        boolean permission_audio = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.RECORD_AUDIO, "com.ZalneRix.vad"));

        boolean permission_network = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, "com.ZalneRix.vad"));

        boolean permission_internet = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.INTERNET, "com.ZalneRix.vad"));

        boolean permission_writestorage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.ZalneRix.vad"));

//缺少任一权限时申请授权
        if((!permission_audio || !permission_writestorage ||!permission_network || !permission_internet) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            GetActivity.getActivityByContext(context).requestPermissions(permissions,1);
        }


    }

    public void test()
    {
        System.out.println("调用了安卓");
    }
}
