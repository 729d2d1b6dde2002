/*
 * Stand-in for the Baidu speech SDK's engines: listens through android.media.AudioRecord (16 kHz mono,
 * 20 ms chunks at the microphone's pace) and answers with the SDK's event names and JSON forms, on the
 * main looper. Nothing is recognised: a chunk is speech when its mean amplitude passes SPEECH_LEVEL.
 * asr: the text is "语音" + the number of speech bytes heard; it ends after 0.8 s of silence following
 * speech, 3 s without speech, or asr.stop. wp: each voiced stretch (>= 0.2 s, then 0.3 s of silence)
 * wakes with the first word of the kws-file, read as UTF-8 text with one wake word a line.
 */
package com.baidu.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MicEventManager implements EventManager {
    private static final int RATE = 16000, CHUNK = 320, SPEECH_LEVEL = 500;
    private static final String ASSETS = "assets:///";

    private final Context context;
    private final String type;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private Thread worker;

    MicEventManager(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void send(String name, String params, byte[] data, int offset, int length) {
        if (name.equals(type + ".stop")) {
            worker = null;
        } else if (name.equals(type + ".start") && worker == null) {
            worker = new Thread(() -> listen(params), "speech-" + type);
            worker.start();
        }
    }

    private synchronized boolean running() {
        return worker == Thread.currentThread();
    }

    private void listen(String params) {
        try {
            JSONObject json = new JSONObject(params == null ? "{}" : params);
            if (type.equals("asr")) {
                recognize(json);
            } else {
                wakeUp(json);
            }
        } catch (Exception e) {
            fail(-1, e.toString());
        }
        synchronized (this) {
            if (running()) worker = null;
        }
        emit(type + ".exit", "{}");
    }

    private void recognize(JSONObject json) throws Exception {
        String outfile = json.optBoolean("accept-audio-data") ? json.optString("outfile", null) : null;
        AudioRecord mic = openMic();
        short[] buf = new short[CHUNK];
        int speechBytes = 0, speechChunks = 0, quiet = 0, n;
        try (OutputStream out = outfile == null ? null : new FileOutputStream(outfile)) {
            emit("asr.ready", "{}");
            while (running() && (n = read(mic, buf)) > 0) {
                if (out != null) {
                    ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
                    bytes.asShortBuffer().put(buf, 0, n);
                    out.write(bytes.array());
                }
                if (speech(buf, n)) {
                    if (speechBytes == 0) emit("asr.begin", "{}");
                    speechBytes += n * 2;
                    quiet = 0;
                    if (++speechChunks % 25 == 0) emit("asr.partial", result(speechBytes, "partial_result"));
                } else if (++quiet >= (speechBytes > 0 ? 40 : 150)) {
                    break;
                }
            }
        } finally {
            mic.stop();
            mic.release();
        }
        emit("asr.end", "{}");
        if (speechBytes == 0) {
            fail(3, "No speech");
            return;
        }
        emit("asr.partial", result(speechBytes, "final_result"));
        emit("asr.finish", "{\"error\":0,\"desc\":\"Speech Recognize success.\"}");
    }

    private void wakeUp(JSONObject json) throws Exception {
        String word = firstWord(json.optString("kws-file"));
        AudioRecord mic = openMic();
        short[] buf = new short[CHUNK];
        int voiced = 0, quiet = 0, n;
        try {
            emit("wp.ready", "{}");
            while (running() && (n = read(mic, buf)) > 0) {
                if (speech(buf, n)) {
                    voiced++;
                    quiet = 0;
                } else if (voiced > 0 && ++quiet >= 15) {
                    if (voiced >= 10) {
                        emit("wp.data", new JSONObject().put("errorCode", 0).put("errorDesc", "wakup success")
                                .put("word", word).toString());
                    }
                    voiced = 0;
                }
            }
        } finally {
            mic.stop();
            mic.release();
        }
    }

    private String firstWord(String kwsFile) throws IOException {
        try (InputStream in = kwsFile.startsWith(ASSETS)
                ? context.getAssets().open(kwsFile.substring(ASSETS.length())) : new FileInputStream(kwsFile)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) return line.trim();
            }
        }
        throw new IOException("no wake word in " + kwsFile);
    }

    private static AudioRecord openMic() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), CHUNK * 2);
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
            mic.release();
            throw new IllegalStateException("microphone unavailable");
        }
        mic.startRecording();
        return mic;
    }

    private static int read(AudioRecord mic, short[] buf) throws InterruptedException {
        int n = mic.read(buf, 0, buf.length);
        if (n > 0) Thread.sleep(n * 1000L / RATE);
        return n;
    }

    private static boolean speech(short[] buf, int n) {
        long sum = 0;
        for (int i = 0; i < n; i++) sum += Math.abs(buf[i]);
        return sum / n > SPEECH_LEVEL;
    }

    private static String result(int speechBytes, String resultType) throws JSONException {
        // Where the SDK puts recognised words, this stub puts a byte count: for example, 25 voiced
        // chunks of 320 samples give 25 × 640 = 16000 bytes and the text 语音16000.
        String text = "语音" + speechBytes;
        return new JSONObject().put("results_recognition", new JSONArray().put(text))
                .put("result_type", resultType).put("best_result", text).put("error", 0).toString();
    }

    private void fail(int code, String desc) {
        boolean asr = type.equals("asr");
        emit(asr ? "asr.finish" : "wp.error", "{\"" + (asr ? "error" : "errorCode") + "\":" + code + ",\""
                + (asr ? "desc" : "errorDesc") + "\":" + JSONObject.quote(desc) + "}");
    }

    private void emit(String name, String params) {
        main.post(() -> {
            for (EventListener listener : listeners) listener.onEvent(name, params, null, 0, 0);
        });
    }
}
