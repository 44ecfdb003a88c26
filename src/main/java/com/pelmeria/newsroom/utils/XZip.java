/*
 * Packs a file or folder into one zip archive by walking folders recursively and streaming each
 * file in as an entry.
 */
package com.pelmeria.newsroom.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XZip {

    /**
     * Zips a file, or the content of a folder (entries named relative to it), into zipFile.
     */
    public static void zipFiles(String srcFileOrDir, String zipFile) throws Exception {
        File src = new File(srcFileOrDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // For a folder only its children are added, so the folder's own name starts no entry.
            // A single file is stored under its plain name.
            for (File file : src.isDirectory() ? src.listFiles() : new File[]{src}) {
                zip(file, "", out);
            }
        }
    }

    private static void zip(File file, String prefix, ZipOutputStream out) throws IOException {
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                // Folders get no entry of their own, so an empty folder is left out. A file at
                // sub/x.txt under the source is stored as sub/x.txt.
                zip(child, name + "/", out);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        out.closeEntry();
    }
}
