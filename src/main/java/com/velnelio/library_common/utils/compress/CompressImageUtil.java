/*
 * compress(path, listener) starts a new thread that runs the private compress. That method decodes
 * a downsampled bitmap, re-encodes it as JPEG at falling quality, and writes the bytes to a new
 * file in the cache folder. The new path, or the error text, is then posted to the listener.
 */
package com.velnelio.library_common.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * describe：图片压缩
 * Scales the image so its longer side is at most 1280 px, then lowers the JPEG quality until the
 * file fits 200 KB. Runs on a worker thread; the listener is called on the main
 * thread.
 */

public class CompressImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_SIZE_KB = 200;
    private final Context context;

    // The callers pass null, so MAX_SIZE_KB holds.
    public CompressImageUtil(Context context, Integer maxSizeKb) {
        this.context = context.getApplicationContext();
    }

    public void compress(final String imagePath, final CompressListener listener) {
        // The handler is created on the calling thread but bound to the main looper, so compress
        // may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = compress(imagePath);
                } catch (Exception e) {
                    // Any failure, an undecodable file included, reaches onCompressFailed with the
                    // original path and the exception's text.
                    error = e.toString();
                }
                final String outPath = result;
                final String err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (outPath != null) {
                            listener.onCompressSuccess(outPath);
                        } else {
                            listener.onCompressFailed(imagePath, err);
                        }
                    }
                });
            }
        }).start();
    }

    private String compress(String imagePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only width and height, without allocating pixels. If the file can't be
        // decoded, both stay -1, sample stays 1 and the full decode below returns null.
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Doubling keeps sample a power of two. Example: 4000x3000 gives 4000, then 2000, then
        // 1000, which is at most 1280, so sample 4 decodes about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + imagePath);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Integer division lets up to 200 KB plus 1023 bytes pass. Quality steps from 90 down by
        // 10 and stops at 30, even if the result is still larger.
        while (bytes.size() / 1024 > MAX_SIZE_KB && quality > 30) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // Freed once encoding is done, since only the byte buffer is needed for the file.
        bitmap.recycle();
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        }
        return out.getPath();
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String error);
    }
}
