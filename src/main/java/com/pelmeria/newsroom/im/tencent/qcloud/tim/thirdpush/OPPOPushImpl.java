/*
 * Receives OPPO's registration callback. A zero response code passes the registration id to
 * ThirdPushTokenMgr and has it reported at once; any other code is only logged.
 * createNotificationChannel registers the oppo_push channel.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.thirdpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.mcssdk.callback.PushCallback;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.utils.DemoLog;

/**
 * OPPO push registration: its notification channel, and the registration id it yields as the
 * phone's third push token.
 */
public class OPPOPushImpl implements PushCallback {
    private static final String TAG = "OPPOPushImpl";

    public void createNotificationChannel(Context context) {
        // Channels exist only from Android 8 (O) on; earlier versions skip this step and show
        // notifications without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("oppo_push", "OPPO推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        DemoLog.i(TAG, "onRegister: code " + responseCode);
        if (responseCode == 0) {
            // The token is stored first, because setPushTokenToTIM returns early while no token is
            // set.
            ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }
}
