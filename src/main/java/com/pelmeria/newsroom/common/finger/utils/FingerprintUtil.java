package com.pelmeria.newsroom.common.finger.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

import com.pelmeria.newsroom.common.finger.constants.Constants;

import java.util.List;

/**
 * Tells whether the fingerprints enrolled on the device changed since fingerprint login was set up.
 */
public class FingerprintUtil {

    /**
     * The ids of the enrolled fingerprints, each followed by a comma; "" when none can be read.
     */
    public static String getFingerprintInfoString(Context context) {
        StringBuilder info = new StringBuilder();
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            List<?> fingerprints = (List<?>) FingerprintManager.class.getMethod("getEnrolledFingerprints").invoke(manager);
            for (Object fingerprint : fingerprints) {
                info.append(fingerprint.getClass().getMethod("getBiometricId").invoke(fingerprint)).append(',');
            }
        } catch (Exception e) {
            Log.w("FingerprintUtil", "enrolled fingerprints not readable", e);
        }
        return info.toString();
    }

    /**
     * Compares the enrolled fingerprints with those saved when fingerprint login was turned on.
     */
    public static boolean isLocalFingerprintInfoChange(Context context) {
        String saved = SPUtil.getInstance().getString(Constants.SP_LOCAL_FINGERPRINT_INFO, "");
        return !saved.equals(getFingerprintInfoString(context));
    }
}
