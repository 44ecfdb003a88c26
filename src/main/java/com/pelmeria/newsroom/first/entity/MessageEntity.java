package com.pelmeria.newsroom.first.entity;

/**
 * One message category ("topic", "draft" or "system") with its name and whether it has unread
 * messages.
 */
public class MessageEntity {
    private String appCode;
    private String appName;
    private boolean unRead;

    public String getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isUnRead() {
        return unRead;
    }
}
