/*
 * Converts dp to pixels through DensityHelper.
 */
package com.pelmeria.newsroom.utils;

import android.content.Context;

import com.pelmeria.newsroom.common.utils.DensityHelper;

public class Utils {

    public static int dp2px(Context context, int dp) {
        return DensityHelper.dip2px(context, dp);
    }
}
