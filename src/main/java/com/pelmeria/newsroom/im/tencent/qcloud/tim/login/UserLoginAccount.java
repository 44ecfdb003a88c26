/*
 * Stores one account string in private shared preferences under Constants.USERINFO and
 * Constants.ACCOUNT. getAccount returns an empty string when nothing is saved. Save and clear use
 * apply, which writes to disk in the background while later reads see the change at once.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.login;

import android.content.Context;

import com.pelmeria.newsroom.im.tencent.qcloud.tim.utils.Constants;

/**
 * 记住上次登录的用户名
 */
public class UserLoginAccount {

    public static String getAccount(Context context) {
        return context.getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE).getString(Constants.ACCOUNT, "");
    }

    public static void saveAccount(Context context, String account) {
        context.getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE).edit().putString(Constants.ACCOUNT, account).apply();
    }

    public static void clearAccount(Context context) {
        context.getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE).edit().remove(Constants.ACCOUNT).apply();
    }
}
