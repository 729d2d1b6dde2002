/*
 * Small file helpers. They turn a path string into a File, make sure a file exists along with its
 * parent folders, and close streams quietly, printing IO errors instead of throwing them.
 */
package com.renrovio.space.facecamera;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File getFileByPath(String filePath) {
        // A null, empty or whitespace-only path gives null. Any other path is kept untrimmed.
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    /**
     * True when the file exists as a file or was created, together with its parent folders.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // A directory already at that path yields false, not true.
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        // Fails when missing parent folders cannot be made. A null parent means a bare name in the
        // working directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) return;
        // Each close is tried even if an earlier one failed, and null entries are skipped.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
