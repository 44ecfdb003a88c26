/*
 * Sums byte lengths over a file tree recursively, then divides the total by a power of 1024.
 */
package com.pelmeria.newsroom.utils;

import java.io.File;

/**
 * Size of a file or of a folder's whole content, unrounded: sizeType 1 B, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = getSize(new File(filePath));
        switch (sizeType) {
            case 2:
                return bytes / 1024d;
            case 3:
                return bytes / (1024d * 1024);
            case 4:
                return bytes / (1024d * 1024 * 1024);
            default:
                return bytes;
        }
    }

    private static long getSize(File file) {
        // listFiles is null for a plain file or a folder that cannot be listed, which ends the
        // recursion with the file's own length. A missing path has length 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
