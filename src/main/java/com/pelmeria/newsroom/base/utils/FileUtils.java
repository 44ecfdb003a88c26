package com.pelmeria.newsroom.base.utils;

public class FileUtils {

    /**
     * The extension with its dot ("a/b.JPG" gives ".JPG"), or "" when the name has none.
     */
    public static String getExtension(String file) {
        int dot = file.lastIndexOf('.');
        return dot > file.lastIndexOf('/') ? file.substring(dot) : "";
    }
}
