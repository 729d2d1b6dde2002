/*
 * Static helpers for creating directories and for reading or copying files bundled in the Android
 * assets. getContentFromAssetsFile swallows I/O errors and returns a string in every case, while
 * copyFromAssets lets I/O errors propagate to its caller.
 */
package com.ZalneRix.AmengNew.Util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Returns true when the path already exists, otherwise the result of mkdirs, which also
     * creates missing parents. An existing path counts as success even if it is a plain file,
     * since only exists() is checked.
     */
    public static boolean makeDir(String dir)
    {
        File folder = new File(dir);
        if(!folder.exists())
        {
            return folder.mkdirs();
        }
        else
        {
            return true;
        }
    }

    public static String getContentFromAssetsFile(AssetManager assets, String assetFileName)
    {
        // Stays empty when the asset cannot be opened or read, because the IOException is only
        // printed.
        String data = "";
        try (InputStream inputStream = assets.open(assetFileName))
        {
            // Reads until the end of the stream, since available() and a single read may give
            // fewer bytes, then decodes the bytes as UTF-8.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024]; //创建缓存
            int readCount;
            while ((readCount = inputStream.read(buffer)) >= 0) {
                content.write(buffer, 0, readCount);
            }
            data = content.toString("utf8");
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns false without touching the target when override is false and the file already
     * exists, and true only after the whole asset has been copied.
     */
    public static boolean copyFromAssets(AssetManager assets, String fileName, String targetFile, boolean override) throws IOException {
        boolean ok = false;
        File filehandle = new File(targetFile);
        // Reduces to override || !exists, so an existing file is overwritten only on request.
        if (override || (!override && !filehandle.exists())) {

            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = assets.open(fileName);
                fos = new FileOutputStream(targetFile);

                byte[] buffer = new byte[1024];
                int readCount;
                // read returns -1 at end of stream, which ends the loop; a zero-length read just
                // writes nothing.
                while ((readCount = is.read(buffer, 0, buffer.length)) >= 0) {
                    fos.write(buffer, 0, readCount);
                }
                ok = true;
            } finally {
                // The input is closed in a nested finally so it still closes if closing the
                // output throws or the output could not be opened.
                try {
                    if (fos != null) {fos.close();}
                } finally {
                    if (is != null) {is.close();}
                }
            }
        }
        return ok;
    }
}
