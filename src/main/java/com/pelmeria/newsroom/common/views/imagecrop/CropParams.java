package com.pelmeria.newsroom.common.views.imagecrop;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * What to crop to: a square picture of outputX x outputY pixels, written to uri.
 */
public class CropParams {
    public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX;
    public int outputY;
}
