// Stand-in for the OPPO/heytap push SDK's PushCallback: the result of PushManager.register.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);
}
