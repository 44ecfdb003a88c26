package com.pelmeria.newsroom.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelmeria.newsroom.R;

/**
 * Colours the status bar: blue with light icons, or white with dark icons.
 */
public class StatusBarUtil {

    public static void setStatusBarColorBlue(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(R.color.blue), false);
    }

    public static void setStatusBarColorWhite(Activity activity) {
        setStatusBarColor(activity, Color.WHITE, true);
    }

    private static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
