package com.pelmeria.newsroom.base.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders under <external cache>/.im (the internal cache when there is no
 * external storage). Each getter creates its folder and returns its path. They use only the
 * Context given, so they work before CCPApplication.getInstance() is set.
 */
public class LocalCacheUtil {

    private static String getDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, ".im" + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getIMCacheImgDir(Context context) {
        return getDir(context, "imcache");
    }

    public static String getCacheImgDir(Context context) {
        return getDir(context, "image");
    }

    public static String getCameraImgDir(Context context) {
        return getDir(context, "camera");
    }

    public static String getResizeImgDir(Context context) {
        return getDir(context, "resize");
    }

    public static String getLogDir(Context context) {
        return getDir(context, "log");
    }
}
