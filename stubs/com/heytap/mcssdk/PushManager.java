// Stand-in for the OPPO/heytap push SDK's PushManager: push is supported on OPPO-brand devices only;
// registering succeeds at once with a local registration id. No network.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        callback.onRegister(0, "oppo-local-reg-id");
    }
}
