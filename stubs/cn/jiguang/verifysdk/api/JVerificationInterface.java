// Stand-in for the JVerification (one-tap number login) SDK: reports "not available" (init fails,
// verification not enabled, loginAuth fails) unless a test sets another outcome in these fields.
// loginAuth reports later on the main looper, as the SDK does once its auth page is done.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static boolean verifyEnable = false;
    public static int loginCode = 6001;
    public static String loginContent = "not available";
    public static JVerifyUIConfig uiConfig;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(8004, "not available");
    }

    public static boolean checkVerifyEnable(Context context) {
        return verifyEnable;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(loginCode, loginContent, "", null));
    }
}
