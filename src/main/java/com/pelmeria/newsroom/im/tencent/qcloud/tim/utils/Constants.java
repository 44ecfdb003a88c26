/*
 * String names for locally stored data: five label login state and cached chat, room and user
 * entries, and three are keys for account, password and icon URL values.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.utils;

public class Constants {
    /**
     * SP文件
     */
    public static final String AUTO_LOGIN = "auto_login";//自动登录
    public static final String LOGOUT = "logout";//手动注销
    //chat文件
    public static final String CHAT_INFO = "chatInfo";//缓存聊天对象信息
    public static final String ROOM = "room";//缓存房间所有成员的打卡情况
    public static final String USERINFO = "userInfo";//缓存个人信息
    /**
     * key
     */
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String ICON_URL = "icon_url";
}
