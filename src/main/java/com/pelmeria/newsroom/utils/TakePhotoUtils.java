/*
 * Builds a timestamped path in the public Pictures folder and gives a file URI for it to the
 * camera app. Later it reads the photo back, turns it upright and recompresses it. The class keeps
 * no state, so the caller must keep the same name across getImgUri, takePhoto and getBitmap.
 * compressImage writes to a new compress_ file and leaves the photo in place.
 */
package com.pelmeria.newsroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Taking a photo with the camera app into a file under Pictures, and preparing it for upload.
 * The result comes back to the activity with request code 0.
 */
public class TakePhotoUtils {
    private static final int MAX_UPLOAD_BYTES = 500 * 1024;

    public static String getImgPathName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getImgPath(String imgPathName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        FileUtil.createFolder(dir);
        return new File(dir, imgPathName).getAbsolutePath();
    }

    public static File getImgFile(String imgPathName) {
        return new File(getImgPath(imgPathName));
    }

    public static Uri getImgUri(Context context, File file) {
        // The result is a file-scheme URI built from the absolute path.
        return Uri.fromFile(file);
    }

    public static void takePhoto(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 0);
    }

    public static Bitmap getBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Turns the bitmap upright as the photo's EXIF orientation says.
     */
    public static Bitmap rotaingImageView(String path, Bitmap bitmap) {
        int degree = 0;
        try {
            // Mirrored orientations and a missing tag leave degree at 0. An unreadable file also
            // leaves it at 0, after the error is printed.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap shifts the rotated result back into view, with filtering on. A 90 degree
        // turn of a 4000x3000 bitmap gives 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG of at most 500 KB where the quality allows, and returns the file,
     * or null if the file could not be written.
     */
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 while the JPEG is over 500 KB, and stops at 10 even if the
        // JPEG is still larger. A photo of 800 KB at 100 and 450 KB at 90 is written at 90.
        while (out.size() > MAX_UPLOAD_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = getImgFile("compress_" + getImgPathName());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }
}
