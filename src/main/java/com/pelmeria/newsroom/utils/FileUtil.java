/*
 * Small file helpers: creating a folder path, deleting a tree depth first, and closing a stream
 * without throwing.
 */
package com.pelmeria.newsroom.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static void createFolder(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delFileOrFolder(File file) {
        // Children go before their folder, because File.delete fails on a folder that is not
        // empty. A plain file has null children and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
