package com.pelmeria.newsroom.common.entity;

import java.io.Serializable;

/**
 * The newest app version, as VersionInfoDto carries it; read by utils.CheckUpdateUtils.
 */
public class VersionInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
