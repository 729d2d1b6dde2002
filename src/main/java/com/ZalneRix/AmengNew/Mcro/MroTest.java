package com.ZalneRix.AmengNew.Mcro;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the microphone to an AMR-NB file, with one recorder per startRecording, released by
 * stopRecording.
 */
public class MroTest {
    public MediaRecorder mediaRecorder;
    private String audioFilePath;

    public String startRecording() {
        // MediaRecorder needs this order: source, format, encoder and file, prepare, start.
        mediaRecorder = new MediaRecorder();
        //设置麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //设置输出文件
        String fileName = this.newFileName();
        mediaRecorder.setOutputFile(fileName);
        try {
            //准备
            mediaRecorder.prepare();

        } catch (Exception e) {
            //捕获异常，输出日志
            Log.e("MroTest", e.getMessage());
            // An unprepared recorder can't start: it is released and the failure goes to the caller.
            mediaRecorder.release();
            throw new IllegalStateException(e);
        }
        mediaRecorder.start();
        return fileName;
    }

    public String newFileName() {
        // HH is the 24-hour field, so 14:05:09 formats as 140509.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date());
        audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "pure_" + timeStamp + ".amr";
        return audioFilePath;
    }

    /**
     * Deletes only the last name from newFileName. Before any call, new File(null) throws
     * NullPointerException.
     */
    public void deleteAudioFile() {
        File file = new File(audioFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void stopRecording() {
        //停止录音，释放资源
        try {
            mediaRecorder.stop();
        } finally {
            // Released even when stop throws, e.g. right after start with no audio yet.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

}
