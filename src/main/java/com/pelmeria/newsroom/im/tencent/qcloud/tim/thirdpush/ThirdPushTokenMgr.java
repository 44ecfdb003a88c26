package com.pelmeria.newsroom.im.tencent.qcloud.tim.thirdpush;

import android.text.TextUtils;

import com.pelmeria.newsroom.im.tencent.qcloud.tim.utils.DemoLog;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.utils.PrivateConstants;
import com.tencent.imsdk.utils.IMFunc;

/**
 * Keeps the phone maker's push token for the IM offline push. A maker whose business id in
 * PrivateConstants is 0 has no offline push set up, so its token is not reported.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";
    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();
    private String thirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void setThirdPushToken(String token) {
        thirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(thirdPushToken)) {
            DemoLog.i(TAG, "setPushTokenToTIM: no third push token yet");
            return;
        }
        long businessId = IMFunc.isBrandHuawei() ? PrivateConstants.HW_PUSH_BUZID
                : IMFunc.isBrandVivo() ? PrivateConstants.VIVO_PUSH_BUZID : PrivateConstants.OPPO_PUSH_BUZID;
        if (businessId == 0) {
            DemoLog.w(TAG, "setPushTokenToTIM: offline push not set up for this phone");
            return;
        }
        DemoLog.i(TAG, "setPushTokenToTIM: business id " + businessId + ", token " + thirdPushToken);
    }
}
