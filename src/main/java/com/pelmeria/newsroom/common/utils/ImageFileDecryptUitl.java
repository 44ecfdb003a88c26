package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.pelmeria.newsroom.base.utils.DateUtil;

import java.util.Date;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;
import org.kymjs.aframe.bitmap.utils.EncryptionUtil;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 
 * @ClassName: ImageFileDecryptUitl
 * @Description: (对缓存目录中的图片进行解码).
 */
public class ImageFileDecryptUitl {
    /**
     * config is the KJBitmap's own config object, so this class reads the same cache path and
     * size.
     */
    private KJBitmapConfig config;
    private DiskCache diskCache;
    private Context context;
    public static final int SUCCESS = 1;
    public static final int ERROR_CODE_EMPTY_URL = -1;
    public static final int ERROR_CODE_GET_BYTE_FAIL = -2;
    public static final int ERROR_CODE_NOT_DOWNLOAD = -3;

    /**
     * 
     * 
     * @Title: ImageFileDecryptUitl
     * @Description: (初始化解码图片工具.).
     * @param ctx
     *            the ctx 上下文
     * @param kjBitmap
     *            the kjBitmap 提供配置
     */
    public ImageFileDecryptUitl(Context ctx, KJBitmap kjBitmap) {
        context = ctx;
        config = kjBitmap.config;
        // Opens the same cache directory as the given KJBitmap's config, so entries are looked up
        // by the same MD5(url) key.
        diskCache = new DiskCache(config.cachePath, config.diskCacheSize, false);
    }

    /**
     * 
     * 
     * @Title: decryptImageFileAndSave
     * @Description: (缓存图片解码，并按日期默认生成文件名保存到相册.).
     * @param url
     *            the url 图片地址
     * @return the int 成功 - 1 url为空 - -1 获取图片数据为空 - -2 无下载缓存 - -3
     */
    public int decryptImageFileAndSave(String url) {
        // The name has one-second resolution, so two saves within the same second target the same
        // file.
        String fileName = DateUtil.getStringFormatDateTime(new Date(), "yyyyMMdd_HHmmss");
        fileName = "IMG_" + fileName + ".jpg";
        // The target is the Camera folder under the public DCIM directory, which needs external
        // storage write permission.
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + "/Camera/" + fileName;
        return decryptImageFileAndSave(url, savePath);
    }

    /**
     * 
     * 
     * @Title: decryptImageFileAndSave
     * @Description: (缓存图片解码，并按指定地址保存到相册，注意调用前加上访问手机SDCard权限).
     * @param url
     *            the url 图片地址
     * @param savePath
     *            the save path 本地图片保存地址
     * @return the int 成功 - 1 url为空 - -1 获取图片数据为空 - -2 无下载缓存 - -3
     */
    public int decryptImageFileAndSave(String url, String savePath) {
        // ERROR_CODE_EMPTY_URL is returned for an empty url. ERROR_CODE_NOT_DOWNLOAD means there
        // is no cache entry under MD5(url). ERROR_CODE_GET_BYTE_FAIL means the entry exists but
        // yielded no bytes.
        if (!StringUtils.isEmpty(url)) {
            if (diskCache.containsKey(StringUtils.md5(url))) {

                // 从缓存读取出文件
                byte[] datas = diskCache.getByteArray(StringUtils.md5(url));
                Log.e("debug.iout", url);
                if (datas != null) {
                    Log.e("debug.iout", datas.length + "");
                    // 保存缓存文件到本地SDCard
                    EncryptionUtil.getFile(datas, savePath);
                    // The media scan makes the new file appear in the gallery. It runs
                    // asynchronously after this method returns.
                    scanFile(savePath);
                    return SUCCESS;
                } else {
                    return ERROR_CODE_GET_BYTE_FAIL;
                }

            } else {
                return ERROR_CODE_NOT_DOWNLOAD;
            }
        } else {
            return ERROR_CODE_EMPTY_URL;
        }
    }

    /**
     * 
     * @Title: scanFile
     * @Description: (通知媒体库更新文件).
     * @param path
     *            the path 文件路径
     */
    private void scanFile(String path) {
        // No MIME type is passed, so the scanner infers the type from the file extension. The
        // callback only logs.
        MediaScannerConnection.scanFile(context, new String[] { path }, null,
                new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });
    }

}
