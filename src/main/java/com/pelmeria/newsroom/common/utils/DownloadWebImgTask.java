/*
 * Downloads web page images into the local image cache on a background thread, then points the
 * matching img elements of a WebView at their cached copies. doInBackground walks the given URLs,
 * saves each missing one under an MD5-derived file name, and calls publishProgress for every URL
 * whose file is already cached or was just downloaded. onProgressUpdate then runs on the UI thread
 * and injects JavaScript for that URL.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.base.utils.NetworkUtils;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

public class DownloadWebImgTask extends AsyncTask< String, String, Void > {

    private static final String TAG      = "DownloadWebImgTask";
    private Context             context;
    private WebView             webView;

    public DownloadWebImgTask(Context c, WebView webView) {
        this.context = c;
        this.webView = webView;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Nothing is injected once the task is cancelled or when there is no WebView to update.
        if (!isCancelled() && webView != null) {
            // escape the url so it stays inside the JavaScript string literal
            String src = values[0].replace("\\", "\\\\").replace("\"", "\\\"");
            // For each img whose ori_link attribute equals the finished URL, the script copies its
            // src_link attribute into src; images with other ori_link values are left alone.
            webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    var imgSrc = objs[i].getAttribute(\"src_link\");     var imgOriSrc = objs[i].getAttribute(\"ori_link\");  if(imgOriSrc == \"" + src
                    + "\"){     objs[i].setAttribute(\"src\",imgSrc);}}})()");
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... v) {
        boolean isSaver = false;
        if (v.length == 0) {
            return null;
        }
        // mkdir creates only the last directory level, so the cache directory's parent must
        // already exist.
        File appDir = new File(LocalCacheUtil.getCacheImgDir(context));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        InputStream imageIn = null;
        OutputStream save = null;
        File file = null;

        for (String url : v) {
            if (isCancelled()) {
                return null;
            }
            HttpURLConnection conn;
            try {
                // An empty URL ends the whole loop, so any URLs after it are not processed.
                if (StringUtils.isEmpty(url)) {
                    break;
                }
                file = new File(LocalCacheUtil.getCacheImgDir(context), new Md5FileNameGenerator().generate(url));
                // isSaver is true when the file is not cached yet and must be downloaded.
                isSaver = !file.exists();
                if (isSaver) {
                    // Without a network connection the URL is skipped before any file is created,
                    // so a later run tries it again.
                    if (!(isSaver = NetworkUtils.isNetworkAvailable(context))) {
                        continue;
                    }
                    // With the wifioadimage setting on, images are not fetched over a mobile
                    // connection.
                    if (SettingsState.getStateByKeyDefault(context, "wifioadimage", false)) {
                        if (NetworkUtils.isMobileType(context)) {
                            continue;
                        }
                    }

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    imageIn = conn.getInputStream();
                    save = new FileOutputStream(file);
                    int len = 0;
                    // Copies the response body into the cache file in 1 KB chunks until read
                    // reports no more data.
                    byte[] temp = new byte[1024];
                    while ((len = imageIn.read(temp)) > 0) {
                        save.write(temp, 0, len);
                    }
                    save.flush();
                    publishProgress(url);
                } else {
                    publishProgress(url);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A failed download removes the file so that a partial image is not treated as
                // cached next time.
                file.delete();
                e.printStackTrace();
            } finally {
                if (imageIn != null) {
                    try {
                        imageIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (save != null) {
                    try {
                        save.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
