/*
 * Downloads a file from a URL to local storage and can report progress, but does nothing with
 * views. Each public downloadVideo first returns the path of a file that already exists. Otherwise
 * it calls the matching private downloadFromNet, which streams the response to disk in 10 KB
 * chunks. Two overloads name the file by the md5 of the URL under config.cachePath, which the
 * constructor sets; the other writes to a path the caller gives. In all three, an exception
 * deletes the partial file and returns null; the two handler-taking downloads also end early on
 * stopDownload, and the image-loader methods return null.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.kymjs.aframe.KJConfig;
import org.kymjs.aframe.bitmap.I_ImageLoder;
import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 不进行view操作, 只提供下载功能。
 *
 */
public class VideoDownloaderHelper implements I_ImageLoder {

    private KJBitmapConfig config;
    /**
     * Volatile so that a stopDownload call from another thread is seen by a copy loop already
     * running; the two handler-taking downloadFromNet overloads reset it to false on entry, so a
     * stop requested before a download starts has no effect on it.
     */
    private volatile boolean isStop = false;

    // 使用系统默认的主机名校验
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Overwrites cachePath on the passed config with the app's image cache directory, which the
     * url-keyed overloads use as the download folder; any other holder of this config object sees
     * the new path too.
     */
    public VideoDownloaderHelper(KJBitmapConfig configiTmp, Context context) {
        config = configiTmp;
        config.cachePath = LocalCacheUtil.getCacheImgDir(context);
    }
    /**
     * Only sets the flag; a running loop notices it after its next chunk has been written, then
     * deletes the file and returns null.
     */
    public void stopDownload() {
        isStop = true;
    }

    public boolean isStopDownload() {
        return this.isStop;
    }
    /**
     * 通过Url下载视频在KJ视频库，已存在的不会下载
     *
     * @param url
     */
    public String downloadVideo(String filePath, String url, Handler handler) {
        // An empty filePath gives null; an existing file is returned as it is, with no size or
        // completeness check, and exceptions from that check are swallowed so a download follows.
        if (StringUtils.isEmpty(filePath))
            return null;
        try {
            File file = new File(filePath);
            if(file.exists()){
                return filePath;
            }
        } catch (Exception e) {        }
        return downloadFromNet(filePath, url, handler);
    }


    /**
     * 从网络下载文件
     *
     * @param url
     * @return
     */
    private String downloadFromNet(String filePath, String url, Handler handler) {
        // An empty url returns null before isStop is reset.
        if (StringUtils.isEmpty(url))
            return null;

        isStop = false;
        HttpURLConnection con = null;
        FileOutputStream fos = null;
        try {

            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(config.timeOut);
            // The read timeout is twenty times the connect timeout: a timeOut of 5000 ms allows
            // 100 s between reads.
            con.setReadTimeout(config.timeOut * 20);
            con.setRequestMethod("GET");
            String cookie = KJConfig.cookie;
            if (!StringUtils.isEmpty(cookie)) {
                con.setRequestProperty("Cookie", cookie);
            }
            con.setDoInput(true);
            con.connect();

            //算法计算下载进度
            long current = 0;
            long length = con.getContentLength();

            File file = new File(filePath);
            // Creates missing parent folders so the FileOutputStream can open a path whose folder
            // does not exist yet.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10 * 1024];
            int size = 0;
            while ((size = con.getInputStream().read(buffer)) != -1) {
                fos.write(buffer, 0, size);
                // Checked after the write, so one more chunk lands on disk before a stop takes
                // effect; the file is deleted while fos is still open, and finally closes it.
                if (isStop) {
                    if (new File(filePath).exists()) {
                        new File(filePath).delete();
                    }
                    return null;
                }

                if (handler != null) {
                    Message message = new Message();
                    Bundle budle = new Bundle();
                    budle.putInt("isDownloadSuccess", 2);

                    current += size;
                    // Percent is bytes so far times 100 over the content length, using integer
                    // division: 30720 of 102400 bytes gives "30%". Each chunk sends a new Message
                    // with isDownloadSuccess 2, so a 10 MB file posts about a thousand messages.
                    budle.putString("progressBar", ((current * 100) / length) + "%");
                    message.setData(budle);
                    handler.sendMessage(message);
                }

            }
            fos.flush();
            return filePath;
        } catch (Exception e) {
            // Removing the partial file keeps a later downloadVideo call from taking it for a
            // finished download through its exists check.
            e.printStackTrace();
            if (new File(filePath).exists()) {
                new File(filePath).delete();
            }
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
            FileUtil.closeQuietly(fos);
        }

    }

    @Override
    public Bitmap getBitmapFromDisk(String path) {
        return null;
    }

    @Override
    public byte[] loadImage(String url) {
        return null;
    }

    /**
     * Uses the same cache-first rule, but the path is config.cachePath + "/" + md5(url), so one
     * URL always maps to one cached file; an empty url gives null.
     */
    public String downloadVideo(String url, Handler handler) {
        if (StringUtils.isEmpty(url))
            return null;
        try {
            File file = new File(config.cachePath + "/"
                    + StringUtils.md5(url));

            if(file.exists()){
                return config.cachePath + "/" + StringUtils.md5(url);
            }
        } catch (Exception e) {
          Log.d("debug.out", "文件不存在, 需下载");
        }
        return downloadFromNet(url, handler);
    }


    /**
     * 从网络下载文件
     *
     * @param url
     * @return
     */
    private String downloadFromNet(String url, Handler handler) {
        // No empty-url check here; the only caller has already returned null for an empty url.
        isStop = false;
        Log.d("debug.out", "===");
        URLConnection con = null;
        FileOutputStream fos = null;
        try {
            con = new URL(url).openConnection();
            con.setConnectTimeout(config.timeOut);
            con.setReadTimeout(config.timeOut * 20);
            String cookie = KJConfig.cookie;
            if (!StringUtils.isEmpty(cookie)) {
                con.setRequestProperty("Cookie", cookie);
            }
            con.setDoInput(true);
            con.connect();

            //算法计算下载进度
            long current = 0;
            long length = con.getContentLength();

            File file = new File(config.cachePath, StringUtils.md5(url));
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10 * 1024];
            int size = 0;
            while ((size = con.getInputStream().read(buffer)) != -1) {
                fos.write(buffer, 0, size);
                if (isStop) {
                    // Closes the stream before deleting, unlike the path overload; finally calls
                    // closeQuietly on it again.
                    FileUtil.closeQuietly(fos);
                    file.delete();
                    return null;
                }

                if (handler != null) {
                    Message message = new Message();
                    Bundle budle = new Bundle();
                    budle.putInt("isDownloadSuccess", 2);

                    current += size;
                    budle.putString("progressBar", ((current * 100) / length) + "%");
                    message.setData(budle);
                    handler.sendMessage(message);
                }
            }
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("debug.out", e.toString());
            if (new File(config.cachePath, StringUtils.md5(url)).exists()) {
                SystemClock.sleep(100);
                new File(config.cachePath, StringUtils.md5(url)).delete();
            }
            return null;
        } finally {
            FileUtil.closeQuietly(fos);
            // The connection is kept as a URLConnection, so it is disconnected only when it is an
            // HTTP one.
            if (con instanceof HttpURLConnection) {
                ((HttpURLConnection) con).disconnect();
            }
        }

        // Built the same way as the cache check in downloadVideo, so a finished download and a
        // later cache hit return the same string.
        return config.cachePath + "/" + StringUtils.md5(url);
    }

    /**
     * 通过Url下载视频在KJ视频库，已存在的不会下载
     *
     * @param url
     */
    public String downloadVideo(String url) {
        // Blocking variant with no progress reporting: it neither resets nor reads isStop, so
        // stopDownload does not interrupt it.
        if (StringUtils.isEmpty(url))
            return null;
        try {
            File file = new File(config.cachePath + "/"
                    + StringUtils.md5(url));

            if(file.exists()){
                return config.cachePath + "/" + StringUtils.md5(url);
            }
        } catch (Exception e) {
            Log.d("debug.out", "文件不存在, 需下载");
        }
        return downloadFromNet(url);
    }

    private String downloadFromNet(String url) {
        Log.d("debug.out", "===");
        HttpURLConnection con = null;
        FileOutputStream fos = null;
        try {
            // Other schemes make this cast throw ClassCastException, which the catch below turns
            // into a null result.
            con = (HttpURLConnection) new URL(url).openConnection();
            // HTTPS 连接使用指定的主机名校验
            if (con instanceof HttpsURLConnection) {
                ((HttpsURLConnection) con).setHostnameVerifier(DO_NOT_VERIFY);
            }
            con.setConnectTimeout(config.timeOut);
            con.setReadTimeout(config.timeOut * 20);
            con.setRequestMethod("GET");
            String cookie = KJConfig.cookie;
            if (!StringUtils.isEmpty(cookie)) {
                con.setRequestProperty("Cookie", cookie);
            }
            con.setDoInput(true);
            con.connect();

            // No parent folders are created here, so cachePath must already exist for the stream
            // to open.
            File file = new File(config.cachePath, StringUtils.md5(url));
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10 * 1024];
            int size = 0;
            while ((size = con.getInputStream().read(buffer)) != -1) {
                fos.write(buffer, 0, size);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("debug.out", e.toString());
            if (new File(config.cachePath, StringUtils.md5(url)).exists()) {
                SystemClock.sleep(100);
                new File(config.cachePath, StringUtils.md5(url)).delete();
            }
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
            FileUtil.closeQuietly(fos);
        }

        return config.cachePath + "/" + StringUtils.md5(url);
    }

}
