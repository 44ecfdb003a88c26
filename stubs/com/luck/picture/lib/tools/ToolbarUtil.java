// Stand-in for PictureSelector's ToolbarUtil, which the served pictureselector v2.7.3-rc10 no longer holds:
// the status bar's height, as that version's ScreenUtils gives it.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ToolbarUtil {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
