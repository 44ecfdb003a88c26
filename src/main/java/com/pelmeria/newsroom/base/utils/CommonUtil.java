package com.pelmeria.newsroom.base.utils;

import android.content.Context;

import com.pelmeria.newsroom.common.utils.AppDbUpdateListener;
import com.pelmeria.newsroom.common.utils.DensityHelper;
import com.pelmeria.newsroom.common.utils.ToastShow;

import net.tsz.afinal.FinalDb;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Small helpers shared by the screens: messages, sizes, the local database and the bitmap loader.
 */
public class CommonUtil {
    private static final String DB_NAME = "pelmeria.db";
    private static final int DB_VERSION = 1;

    /**
     * Shows the text to the user as a toast.
     */
    public static void showAppMsg(Context context, String msg) {
        new ToastShow(context).toastShow(msg);
    }

    public static int Dp2Px(Context context, float dp) {
        return DensityHelper.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's local database, shared by all DAOs.
     */
    public static FinalDb getLocalDb(Context context) {
        return FinalDb.create(context, DB_NAME, false, DB_VERSION, AppDbUpdateListener.getInstance());
    }

    /**
     * A bitmap loader whose disk cache lives in the app's image cache folder.
     */
    public static KJBitmap makeKJBitmap(Context context) {
        KJBitmap kjb = new KJBitmap(context);
        kjb.config.cachePath = LocalCacheUtil.getCacheImgDir(context);
        return kjb;
    }
}
