/*
 * Makes a downsized, upright JPEG copy of a local image and returns its path, falling back to the
 * original path when no copy is needed or any step fails. The main resizeImageFile reads the
 * bounds only and decodes with an integer sample size. It then scales the long side to the target,
 * rotates by the EXIF angle from getImageOrientationRotate and writes at quality 80 into outPath,
 * under a name derived from the source path. The shorter overloads supply 800x800 and, for the
 * default, a directory from LocalCacheUtil.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.aframe.utils.StringUtils;

/**
 * 
 * @ClassName: ImageFileResizeHelper 
 * @Description: (本地图片工具类，用于生成压缩图) 
 *  
 */
public class ImageFileResizeHelper {
    private static String TAG = "com.pelmeria.newsroom.common.utils.ImageFileResizeHelper";
    private final static int DEFAULT_RESIZE_IMAGE_WIDTH = 800;
    private final static int DEFAULT_RESIZE_IMAGE_HEIGHT = 800;
    private final static int IMAGE_QUALITY = 80;

    /**
     * Default overload: 800x800 into the LocalCacheUtil resize directory.
     */
    public static String resizeImageFile(String originFilePath, Context ctx) {
        return resizeImageFile(originFilePath, ctx, LocalCacheUtil.getResizeImgDir(ctx), DEFAULT_RESIZE_IMAGE_WIDTH,
                DEFAULT_RESIZE_IMAGE_HEIGHT);
    }

    /**
     * Creates the output directory if it is missing before delegating; the default overload does
     * no such check.
     */
    public static String resizeImageFile(String originFilePath, Context ctx, String outPath) {
    	File outFile = new File(outPath);
    	if(!outFile.exists()) {
    		outFile.mkdirs();
    	}
        return resizeImageFile(originFilePath, ctx, outPath, DEFAULT_RESIZE_IMAGE_WIDTH, DEFAULT_RESIZE_IMAGE_HEIGHT);
    }

    /**
     * 
     * 
     * @Title: resizeImageFile
     * @Description: (将原图按指定宽高压缩).
     * @param originFilePath
     *            the origin file path 原图片地址
     * @param ctx
     *            the ctx 上下文
     * @param outPath
     *            the out path 输出文件目录
     * @param width
     *            the width 宽度
     * @param hight
     *            the hight 高度
     * @return 压缩后图片地址，无需压缩或失败时返回原图片地址
     */
    public static String resizeImageFile(String originFilePath, Context ctx, String outPath, int width, int hight) {

        // The name depends only on the source path, so an existing file here is returned as is,
        // whatever width and height are asked for now.
        String outFilePath = outPath + File.separator + StringUtils.md5(originFilePath) + "_mini.jpg";
        try {
            File temp = new File(outFilePath);
            if (temp.exists())
                return outFilePath;
        } catch (Exception e) {

        }

        int degree = getImageOrientationRotate(originFilePath);
        File picture = new File(originFilePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), options);

        // 取得图片的实际宽度和高度
        int w = options.outWidth;
        int h = options.outHeight;
        // 计算宽高压缩比例
        int ratio = Math.max(w / width, h / hight);
        Log.d(TAG, "缩放比例" + ratio);
        // Already small and upright: no copy is written.
        if (w <= width && h <= hight && degree == 0) {
            return originFilePath;
        }
        options.inSampleSize = ratio;
        options.inPurgeable = true;
        // 计算完毕后,把标志置为false
        options.inJustDecodeBounds = false;
        // 加入压缩比例重新加载
        Bitmap pBitmap = BitmapFactory.decodeFile(picture.getPath(), options);
        if (pBitmap == null) {
            return originFilePath;
        }

        // 创建缩略图，按长边计算缩放比例
        float scale;
        // The scale uses the original size, not the sampled one, on the longer side. A 3200x2400
        // source gives 800/3200 = 0.25, so 800x600. A 400x300 image with an EXIF rotation reaches
        // here and gives 2.0, so it is scaled up to 800x600.
        if(w >= h) {
            scale = width / (float) w;
        } else {
            scale = hight / (float) h;
        }
        // 缩略图的宽和高
        int _width = (int) (w * scale);
        int _height = (int) (h * scale);
        // Fits the sampled bitmap to exactly _width by _height.
        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(pBitmap, _width, _height);

        //如果图片角度倾斜 进行校正
        if (degree > 0) {
            // Rotating by 90 or 270 swaps the sides, so 800x600 becomes 600x800. The unrotated
            // copy is recycled only once the rotated one exists.
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap correctBitmap = Bitmap
                    .createBitmap(newBitmap, 0, 0, _width, _height, matrix, true);

            if (correctBitmap != null) {
                // 创建完图片则回收原始图片
                newBitmap.recycle();
                newBitmap = correctBitmap;
            }
        }

        File mFile = new File(outFilePath);
        try {
            // Each write failure below recycles both bitmaps and returns the original path.
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            pBitmap.recycle();
            newBitmap.recycle();
            return originFilePath;
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            pBitmap.recycle();
            newBitmap.recycle();
            return originFilePath;
        }
        // Encodes at IMAGE_QUALITY into the opened stream before it is flushed and closed.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fOut.close();
            } catch (IOException ignored) {
            }
            pBitmap.recycle();
            newBitmap.recycle();
            return originFilePath;
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            pBitmap.recycle();
            newBitmap.recycle();
            return originFilePath;
        }

        // 回收原始图片
        if (!pBitmap.isRecycled()) {
            pBitmap.recycle();
        }
        // 回收
        if (!newBitmap.isRecycled()) {
            newBitmap.recycle();
        }
        Log.d(TAG, outFilePath);
        return outFilePath;
    }

    /**
     * 
     * 
     * @Title: getFileName
     * @Description: (截取路径中的文件).
     * @param pathandname
     *            the pathandname 路径
     * @return the file name
     */
    public static String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }

    }

    /**
     * 
     * @Title: getImageOrientationRotate
     * @Description: (获取图片旋转角度).
     * @param path
     *            地址
     * @return the image orientation 角度
     */
    public static int getImageOrientationRotate(String path) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);

            // EXIF orientation codes 3, 6 and 8 map to 180, 90 and 270 degrees. Any other value, a
            // missing tag (default 0) or an IOException gives 0, so mirrored orientations are not
            // corrected.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            int degree = 0;
            switch (ori) {
            case 3:
                degree = 180;
                break;
            case 6:
                degree = 90;
                break;
            case 8:
                degree = 270;
                break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
