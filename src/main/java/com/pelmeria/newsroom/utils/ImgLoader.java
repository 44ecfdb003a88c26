package com.pelmeria.newsroom.utils;

import android.widget.ImageView;

import com.pelmeria.newsroom.base.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImgLoader {

    /**
     * Loads a user's avatar; the default user icon shows while loading and on failure.
     */
    public static void displayAvatar(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, CCPApplication.headOptions);
    }
}
