// Stand-in for Alibaba's real-person (face liveness) RPSDK: no camera check runs; it reports
// `result` (AUDIT_NOT, i.e. not passed, unless a test sets another outcome).
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public static AUDIT result = AUDIT.AUDIT_NOT;
    public static String lastToken;

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
    }

    public static void startVerifyByNative(String token, Context context, RPCompletedListener listener) {
        lastToken = token;
        listener.onAuditResult(result, result == AUDIT.AUDIT_PASS ? "1" : "-1");
    }
}
