// Stand-in for KJFrameForAndroid's KJBitmap: display(view, url) loads a local file or an http image
// (downloaded on a worker thread, kept in the encrypted DiskCache under md5(url)) and sets it on the view.
package org.kymjs.aframe.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.aframe.KJConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;
import org.kymjs.aframe.bitmap.utils.BitmapCreate;
import org.kymjs.aframe.bitmap.utils.EncryptionUtil;
import org.kymjs.aframe.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJBitmap implements I_ImageLoder {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    public final KJBitmapConfig config = new KJBitmapConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public KJBitmap(Context context) {
        config.cachePath = new File(context.getCacheDir(), "KJLibrary").getPath();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        config.width = dm.widthPixels;
        config.height = dm.heightPixels;
    }

    /**
     * Unlike KJFrameForAndroid's KJBitmap, this stub keeps no memory cache. Each call reads the
     * disk cache or the file and decodes the bitmap again on the pool.
     */
    public void display(final View view, final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        POOL.execute(() -> {
            Bitmap bmp;
            if (url.startsWith("http")) {
                byte[] data = loadImage(url);
                bmp = data == null ? null
                        : BitmapCreate.bitmapFromByteArray(data, 0, data.length, config.width, config.height);
            } else {
                bmp = getBitmapFromDisk(url);
            }
            if (bmp != null) {
                handler.post(() -> {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bmp);
                    } else {
                        view.setBackground(new BitmapDrawable(view.getResources(), bmp));
                    }
                });
            }
        });
    }

    @Override
    public Bitmap getBitmapFromDisk(String path) {
        byte[] data = EncryptionUtil.getBytes(path);
        return data == null ? null
                : BitmapCreate.bitmapFromByteArray(data, 0, data.length, config.width, config.height);
    }

    @Override
    public byte[] loadImage(String url) {
        DiskCache cache = new DiskCache(config.cachePath, config.diskCacheSize, false);
        String key = StringUtils.md5(url);
        byte[] data = cache.getByteArray(key);
        if (data != null) {
            return data;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(config.timeOut);
            con.setReadTimeout(config.timeOut);
            if (!StringUtils.isEmpty(KJConfig.cookie)) {
                con.setRequestProperty("Cookie", KJConfig.cookie);
            }
            try (InputStream in = con.getInputStream()) {
                data = EncryptionUtil.readStream(in);
            }
            cache.put(key, data);
            return data;
        } catch (IOException e) {
            Log.w("KJBitmap", "load failed: " + url, e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
