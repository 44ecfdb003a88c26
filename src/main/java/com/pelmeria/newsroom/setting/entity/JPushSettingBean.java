/*
 * Wraps one JPushMessage from the JPush SDK so it can be passed as a single object, with a plain
 * getter and setter.
 */
package com.pelmeria.newsroom.setting.entity;

import cn.jpush.android.api.JPushMessage;

public class JPushSettingBean {
    private JPushMessage jPushMessage;

    public JPushMessage getjPushMessage() {
        return jPushMessage;
    }

    public void setjPushMessage(JPushMessage jPushMessage) {
        this.jPushMessage = jPushMessage;
    }
}
