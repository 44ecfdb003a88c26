// Stand-in for the vivo push SDK's PushClient: turning push on succeeds at once and yields a local
// registration id. No network.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void turnOnPush(IPushActionListener listener) {
        regId = "vivo-local-reg-id";
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
