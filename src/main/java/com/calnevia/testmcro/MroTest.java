/*
 * Records microphone audio as AMR-NB into a timestamped file on external storage. It also measures
 * a file's length, plays AMR files back and checks or requests the needed permissions.
 * startRecording builds a fresh recorder and stores the file path, which stopRecording and
 * deleteAudioFile later rely on. stopRecording and deleteAudioFile therefore only work after
 * startRecording has run. Duration checks use a throwaway player. Playback keeps one player that
 * is replaced on each call.
 */
package com.calnevia.testmcro;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MroTest {

    /**
     * Null before the first start and again after each stop.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Path of the file from the latest newFileName call, the one deleteAudioFile removes.
     */
    private String audioFilePath;
    private MediaPlayer mediaPlayer;
    /**
     * Kept between calls only so the next PlayAmr can release it.
     */
    private MediaPlayer mediaPlayer_amr;
    Context mContext;
    public String startRecording() {
        // MediaRecorder requires this order: source, output format, encoder, output file, prepare,
        // start.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        String fileName = newFileName();
        mediaRecorder.setOutputFile(fileName);
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            Log.e("test",e.getMessage());
            // An unprepared recorder can't start: it is released and the failure goes to the caller.
            mediaRecorder.release();
            throw new IllegalStateException(e);
        }
        // Exceptions from start are not caught and go to the caller.
        mediaRecorder.start();

        return fileName;
    }
    public String newFileName() {
        // The name has the form pure_yyyy-MM-dd HHmmss.amr, with a space in it. Two calls within
        // the same second give the same path, so the later recording overwrites the earlier one.
        audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pure_" + new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()) + ".amr";
        return audioFilePath;
    }

    public void deleteAudioFile(){
        // Before any newFileName call the path is null, and new File(null) throws
        // NullPointerException.
        File file = new File(audioFilePath);
        if (file.exists()) {
            // The boolean result of delete is ignored, so a failed delete passes silently.
            file.delete();
        }
    }


    public void stopRecording() {
        try {
            // Without a prior successful start this throws. A second stop finds mediaRecorder
            // null.
            mediaRecorder.stop();
        } finally {
            // Released even when stop throws, e.g. right after start with no audio yet. A new
            // recorder is built on every startRecording.
            mediaRecorder.release();
            mediaRecorder = null;
        }

    }

    /**
     * Milliseconds are truncated to whole seconds, so 2999 ms gives 2. Returns 0 on IOException.
     * The player is released in every case.
     */
    public int getAudioDuration(String audioFilePath){
        int duration=0;
        int totalSeconds = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration(); // 获取音频时长（单位：毫秒）
            if(duration!=0){
                totalSeconds = duration / 1000;
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Any exception other than IOException propagates after this release.
            mediaPlayer.release();
        }
        return totalSeconds;
    }

    public void PlayAmr(String amr_path){
        try {
            // Releasing the old player cuts off any clip still playing, so only one plays at a
            // time.
            if(mediaPlayer_amr!=null){
                mediaPlayer_amr.release();
            }
            mediaPlayer_amr = new MediaPlayer();
            mediaPlayer_amr.setDataSource(amr_path);
            mediaPlayer_amr.prepare();
            // prepare blocks until the file is ready; start returns while playback continues.
            mediaPlayer_amr.start();
        }catch (IOException e){
            Log.d("pure",e.getMessage());
        }
    }

    /**
     * Checks four permissions against a fixed package name rather than the context's own. On API
     * 23 and above it requests all four when audio recording or storage writing is missing. The
     * result goes to the Activity's permission callback with request code 1.
     */
    public void initPermission(Context context) {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

        };

        PackageManager pm =GetActivity.getActivityByContext(context).getPackageManager();
        boolean recordAudioGranted =PackageManager.PERMISSION_GRANTED ==pm.checkPermission(Manifest.permission.RECORD_AUDIO,"com.ZalneRix.Ameng_New");
        boolean networkStateGranted = PackageManager.PERMISSION_GRANTED ==pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,"com.ZalneRix.Ameng_New");
        boolean internetGranted = PackageManager.PERMISSION_GRANTED ==pm.checkPermission(Manifest.permission.INTERNET,"com.ZalneRix.Ameng_New");
        boolean storageGranted = PackageManager.PERMISSION_GRANTED ==pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,"com.ZalneRix.Ameng_New");

        // Network and internet results are computed but do not decide whether a request is made.
        boolean needRequest = (!recordAudioGranted || !storageGranted);
        // Below API 23 permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && needRequest){
            int REQUEST_EXTERNAL_STORAGE = 1;
            GetActivity.getActivityByContext(context).requestPermissions(permissions, REQUEST_EXTERNAL_STORAGE);
        }

    }

}
