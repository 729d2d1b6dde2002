/*
 * Fetches url with OkHttp on a new thread and streams it into update.apk, then posts the result to
 * the main thread. On success the optional listener hears onSuccess and an ACTION_VIEW intent is
 * started for the package installer; on failure only onFailed is called. setListener returns this,
 * so it can be chained before download().
 */
package com.velnelio.library_common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.velnelio.library_common.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * describe：下载安装包
 * Downloads url into the app's download folder on a worker thread, reports on the main thread,
 * then offers the APK to the package installer.
 */

public class DownloadManager {
    private final Context context;
    private final String url;
    private AndroidDownloadManagerListener listener;

    public DownloadManager(Context context, String url) {
        // The application context keeps a screen that closes during the download from being held,
        // and it is why install must add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public DownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    public void download() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name never changes, so each download overwrites the previous one.
                final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                boolean ok = false;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A status outside 2xx leaves ok false without throwing, and nothing is
                    // written.
                    if (response.isSuccessful()) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                        // ok is set only after both streams close without error; an exception
                        // part-way leaves a partial file but reports failure.
                        ok = true;
                    }
                } catch (Exception e) {
                    LogUtil.e("download failed: " + url, e);
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            if (listener != null) listener.onFailed();
                            return;
                        }
                        if (listener != null) listener.onSuccess();
                        install(file);
                    }
                });
            }
        }).start();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Required because the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface AndroidDownloadManagerListener {
        void onSuccess();

        void onFailed();
    }
}
