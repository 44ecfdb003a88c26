package com.pelmeria.newsroom.im.huawei.android.hms.agent;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.pelmeria.newsroom.im.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.pelmeria.newsroom.im.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * Link to Huawei's push service (HMS Core). It connects only when HMS Core is installed; this
 * build carries no HMS SDK, so a push token is never handed out.
 */
public final class HMSAgent {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final int AGENT_OK = 0;
    private static final int HMS_NOT_INSTALLED = -1001;
    private static final int NOT_CONNECTED = -1002;
    private static final int NO_PUSH_SDK = -1003;
    private static boolean connected;

    public static void connect(Activity activity, ConnectHandler handler) {
        try {
            activity.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            connected = true;
        } catch (PackageManager.NameNotFoundException e) {
            connected = false;
        }
        handler.onConnect(connected ? AGENT_OK : HMS_NOT_INSTALLED);
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(connected ? NO_PUSH_SDK : NOT_CONNECTED);
        }
    }
}
