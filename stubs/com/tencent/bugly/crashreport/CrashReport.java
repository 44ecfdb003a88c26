// Stand-in for Tencent Bugly's CrashReport: keeps the settings it is given; uploads nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String appId;
    public static boolean debug;
    public static UserStrategy strategy;

    /**
     * Only stores its arguments; Bugly's real initCrashReport also sets up crash capture and
     * reporting, which this stub never does.
     */
    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
    }

    public static class UserStrategy {
        public boolean uploadProcess = true;
        public String appVersion;
        public String appPackageName;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }
    }
}
