/*
 * Weibo authorization settings: the callback address, the app key, and the comma-separated list of
 * permissions the app requests.
 */
package com.pelmeria.newsroom.h5;

public interface Constants {

    /**
     * 微博授权回调地址。
     */
    String REDIRECT_URL = "http://www.sina.com";

    /**
     * 微博开放平台所申请到的app key。
     */
    String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 应用申请的微博权限。
     */
    String SCOPE =
      "email,direct_messages_read,direct_messages_write,"
      + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
      + "follow_app_official_microblog," + "invitation_write";
}
