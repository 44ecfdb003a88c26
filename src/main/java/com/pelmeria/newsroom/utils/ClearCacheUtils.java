package com.pelmeria.newsroom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.views_manage.db.ViewsDBManager;

public class ClearCacheUtils {

    /**
     * Drops the signed-in session: tokens and any pending notification.
     */
    public static void clearLocalUserInfo(Context context) {
        DataStoreUtil.clearTokenInfo(context);
        DataStoreUtil.clearNotification(context);
    }

    /**
     * Called when userId signs in: if another user was stored, that user's identity and cached
     * views are cleared.
     */
    public static void clearLastUserInfo(Context context, String userId) {
        String lastUserId = DataStoreUtil.getUserId(context);
        if (!TextUtils.isEmpty(lastUserId) && !lastUserId.equals(userId)) {
            DataStoreUtil.clearUsername(context);
            ViewsDBManager.getInstance().deleteAll();
        }
    }
}
