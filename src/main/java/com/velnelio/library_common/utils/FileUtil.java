/*
 * Cache folder helpers: one returns the cache path, one gives the total size of a folder tree as
 * KB or MB text, and one recursively deletes a folder's contents.
 */
package com.velnelio.library_common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * describe：文件工具
 */

public class FileUtil {
    /**
     * 缓存目录
     */
    public static String getAppCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 缓存大小, e.g. "0.00KB" or "1.25MB"
     */
    public static String getAppCacheSize(File dir) {
        // Example: 1,572,864 bytes is 1536 KB, which is not below 1024, so the result is 1536 /
        // 1024 printed as "1.50MB".
        double kb = getFolderSize(dir) / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.ROOT, "%.2fKB", kb);
        }
        return String.format(Locale.ROOT, "%.2fMB", kb / 1024);
    }

    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles is null for a missing or unreadable path, which then counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容 (the directory itself stays)
     */
    public static void deleteFilesByDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are removed first because File.delete fails on a directory that is not
                // empty.
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }
}
