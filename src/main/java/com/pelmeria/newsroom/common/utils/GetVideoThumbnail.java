/*
 * Produces video thumbnails backed by a file cache that is read through EncryptionUtil.
 * loadVideoThumbnailBitmap first reads, decrypts and decodes the file named by StringUtils.md5 of
 * the video path. If that file is absent or reading it throws, saveVideoThumbnail grabs a frame
 * with MediaMetadataRetriever, scales its long side to 400 and writes it as JPEG under that same
 * name. The result is then read back through the DiskCache and scaled to the config size. Both
 * paths rely on the constructor having set config.cachePath.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;
import org.kymjs.aframe.bitmap.utils.BitmapCreate;
import org.kymjs.aframe.bitmap.utils.EncryptionUtil;
import org.kymjs.aframe.utils.StringUtils;

public class GetVideoThumbnail {
	private KJBitmapConfig config;
	private DiskCache diskCache;

	/***
	 * 
	 * @Title: GetVideoThumbnail
	 * @Description: (初始化视频缩略图工具类.)
	 * @param config
	 *            配置
	 * @param ctx
	 *            the ctx 用于得到图片缓存地址
	 */
	public GetVideoThumbnail(KJBitmapConfig config, Context ctx) {
		this.config = config;
		// Writes into the KJBitmapConfig object the caller passed, so every holder of that config
		// sees this path. The DiskCache below is built on it, which is why file names and cache
		// keys line up.
		this.config.cachePath = LocalCacheUtil.getCacheImgDir(ctx);
		diskCache = new DiskCache(config.cachePath, config.diskCacheSize, false);
	}

	/***
	 * 
	 * @Title: loadVideoThumbnailBitmap
	 * @Description: (加载视频缩略图，如果硬盘中不存在就生成缩略图，否则读取缩略图返回.)
	 * @param videoPath
	 *            视频地址
	 * @return the bitmap
	 */
	public Bitmap loadVideoThumbnailBitmap(String videoPath) {
		if (StringUtils.isEmpty(videoPath)) {
			return null;
		}
		try {
			// The file name is the digest of the full video path, the same name saveVideoThumbnail
			// writes and the key used with diskCache below.
			File file = new File(config.cachePath + "/"
					+ StringUtils.md5(videoPath));
			if (file.exists()) {
				byte[] datas = EncryptionUtil.getBytes(config.cachePath + "/"
						+ StringUtils.md5(videoPath));
				// 解密
				datas = EncryptionUtil.decrypt(datas);
				if (datas != null) {
					return BitmapFactory.decodeByteArray(datas, 0,
							datas.length);
				}
				return null;
			} 
		} catch (Exception e) {
			// Any exception while reading or decoding is only logged, and control falls through to
			// regenerate the thumbnail.
			Log.d("debug.out", "文件不存在，生成缩略图");
		}
		
		// 如果不存在指定缓存则生成缩略图
		saveVideoThumbnail(videoPath);
		// Reads the freshly written file back by key and scales it to config.width and
		// config.height; if frame capture failed, no file was written for this key.
		byte[] datas = diskCache.getByteArray(StringUtils.md5(videoPath));
		if (datas != null) {
			// 根据配置的宽高等比缩放
			Bitmap bitmap = BitmapCreate.bitmapFromByteArray(datas, 0,
					datas.length, config.width, config.height);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}

	/***
	 * 
	 * @Title: saveVideoThumbnail
	 * @Description: (视频缩率图存储为视频地址的MD5).
	 * @param videoPath
	 *            视频地址
	 */
	public void saveVideoThumbnail(String videoPath) {
		// 存储缩略图为视频地址MD5
		String destPath = config.cachePath + "/" + StringUtils.md5(videoPath);
		// 获取视频缩率图
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			// A RuntimeException from an unreadable source leaves bitmap null, so nothing is
			// written; release runs in either case.
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		if(bitmap != null) {
			//生成中图 宽高最大400
			try {
				//创建缩略图
				Bitmap newBitmap = resizeImage(bitmap, 400, 400);
				writeBitmapToFile(newBitmap, destPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}
	/**
	 * Compresses to JPEG at quality 100 through an 8 KB buffer and returns what compress reports;
	 * a null bitmap returns false.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String fileName)
			throws IOException {
		if (bitmap == null) {
			return false;
		}
		BufferedOutputStream out = null;
		boolean is = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(fileName),
					8 * 1024);
			is = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			EncryptionUtil.encrypt(fileName);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return is;
	}

	/**
	 * Returns the text between the last '/' and the last '.', e.g. "/sdcard/v/clip.mp4" gives
	 * "clip"; null if either is absent.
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
	 * 缩放图片控制在指定的宽或高
	 * 
	 * @param bitmap
	 *            源位图
	 * @param w
	 *            指定宽
	 * @param h
	 *            指定高
	 * @return 输出缩放图片
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		float scaleWidth = 1;
		// One factor for both axes, taken from the longer side: 1920x1080 with w=400 gives about
		// 0.208, so 400x225. Smaller images are scaled up.
		if(width >= height) {
			scaleWidth = newWidth / (float) width;
		} else {
			scaleWidth = newHeight / (float) height;
		}
		Matrix matrix = new Matrix(); // 创建操作图片用的矩阵对象
		matrix.postScale(scaleWidth, scaleWidth); // 执行图片的缩放
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}
    
    /**
     * 
     * @Title: getVideoThumbnailWithNoResize
     * @Description: (获取视频缩率图不弄大小).
     * @param videoPath
     *            视频地址
     * @return the video thumbnail
     */
    public static Bitmap getVideoThumbnailWithNoResize(String videoPath) {
        // 获取视频缩率图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Same capture as saveVideoThumbnail, but returns the full-size frame, or null, without
        // caching.
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();

        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        return bitmap;
    }
}
