package com.pelmeria.newsroom.setting.activity;

/**
 * APP 列表的一项: name, status ("installed", "uninstall", "update", "download", "pause") and the
 * download progress in percent.
 */
public class AppEntity {
    private String appName;
    private String status;
    private String progress;

    public String getAppName() {
        return appName;
    }

    public String getStatus() {
        return status;
    }

    public String getProgress() {
        return progress;
    }
}
