/*
 * Groups runtime permissions under enum constants and offers a check, a request and a reading of
 * the result. requestOnePermission asks for all of one group's permissions under request code 100.
 * The arrays the activity receives for that request are then passed to
 * onRequestOnePermissionResult.
 */
package com.pelmeria.newsroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelmeria.newsroom.base.utils.CommonUtil;

/**
 * Runtime permissions, asked by group.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;

    public enum PermissionEnum {
        存储(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        相机(Manifest.permission.CAMERA),
        麦克风(Manifest.permission.RECORD_AUDIO);

        final String[] permissions;

        PermissionEnum(String... permissions) {
            this.permissions = permissions;
        }
    }

    /**
     * True when every permission of the groups is granted; otherwise, with showTip, tells the user
     * which group is missing.
     */
    public static boolean checkPermission(Activity activity, boolean showTip, PermissionEnum... groups) {
        for (PermissionEnum group : groups) {
            for (String permission : group.permissions) {
                // The check stops at the first permission not granted. So the tip names one group
                // at most, and later groups are not checked.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (showTip) {
                        CommonUtil.showAppMsg(activity, "请开启" + group.name() + "权限");
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestOnePermission(Activity activity, PermissionEnum group) {
        ActivityCompat.requestPermissions(activity, group.permissions, REQUEST_CODE);
    }

    /**
     * True when everything asked was granted; a refusal is told to the user.
     */
    public static boolean onRequestOnePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        // Starting from whether any result arrived makes an empty result count as refused, as when
        // the request is interrupted. For example, granted plus denied gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            CommonUtil.showAppMsg(activity, "权限被拒绝，该功能无法使用");
        }
        return granted;
    }
}
