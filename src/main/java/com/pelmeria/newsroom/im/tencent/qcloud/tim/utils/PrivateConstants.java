/*
 * Holds build-time push settings: for each vendor push channel, and for Google FCM, a long
 * business ID paired with the App ID, App Key or App Secret strings that channel needs, followed
 * by a BUGLY_APPID string. Every field is a static final primitive or string literal, so it is a
 * compile-time constant that javac copies into each class that reads it.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.utils;

/**
 * Because of that inlining, after editing a value every class that uses it must be recompiled, not
 * only this one. The channels differ in which fields exist: for example, the FCM channel has only
 * a business ID, and OPPO alone has an App Secret.
 */
public class PrivateConstants {

    // 华为推送配置
    /**
     * 集成华为推送能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成华为推送能力，可以配置无效值0。
     */
    public static final long HW_PUSH_BUZID = 0L;
    /**
     * 集成华为推送能力，需要配置此华为业务App ID，如果未集成华为推送能力，可以配置无效值""。
     */
    public static final String HW_PUSH_APPID = "";

    // 魅族推送配置
    /**
     * 集成魅族推送能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成魅族推送能力，可以配置无效值0。
     */
    public static final long MZ_PUSH_BUZID = 0L;
    /**
     * 集成魅族推送能力，需要配置此魅族业务App ID，如果未集成魅族推送能力，可以配置无效值""。
     */
    public static final String MZ_PUSH_APPID = "";
    /**
     * 集成魅族推送能力，需要配置此魅族业务App Key，如果未集成魅族推送能力，可以配置无效值""。
     */
    public static final String MZ_PUSH_APPKEY = "";

    // 小米推送配置
    /**
     * 集成小米推送能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成小米推送能力，可以配置无效值0。
     */
    public static final long XM_PUSH_BUZID = 0L;
    /**
     * 集成小米推送能力，需要配置小米业务App ID，如果未集成小米推送能力，可以配置无效值""。
     */
    public static final String XM_PUSH_APPID = "";
    /**
     * 集成小米推送能力，需要配置小米业务App Key，如果未集成小米推送能力，可以配置无效值""。
     */
    public static final String XM_PUSH_APPKEY = "";

    // Google FCM 推送配置
    /**
     * 集成海外离线推送Google FCM能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成Google FCM推送能力，可以配置无效值0。
     */
    public static final long GOOGLE_FCM_PUSH_BUZID = 0L;

    // OPPO 推送配置
    /**
     * 集成OPPO推送能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成OPPO推送能力，可以配置无效值0。
     */
    public static final long OPPO_PUSH_BUZID = 0L;
    /**
     * 集成OPPO推送能力，需要配置OPPO业务App ID，如果未集成OPPO推送能力，可以配置无效值""。
     */
    public static final String OPPO_PUSH_APPID = "";
    /**
     * 集成OPPO推送能力，需要配置OPPO业务App Key，如果未集成OPPO推送能力，可以配置无效值""。
     */
    public static final String OPPO_PUSH_APPKEY = "";
    /**
     * 集成OPPO推送能力，需要配置OPPO业务App Secret，如果未集成OPPO推送能力，可以配置无效值""。
     */
    public static final String OPPO_PUSH_APPSECRET = "" ;

    // VIVO 推送配置
    /**
     * 集成VIVO推送能力，需要配置此业务ID（业务ID对应于后台配置证书的ID），如果未集成VIVO推送能力，可以配置无效值0。
     */
    public static final long VIVO_PUSH_BUZID = 0L;
    /**
     * 集成VIVO推送能力，需要配置VIVO业务App ID，如果未集成VIVO推送能力，可以配置无效值""。
     */
    public static final String VIVO_PUSH_APPID = "";
    /**
     * 集成VIVO推送能力，需要配置VIVO业务App Key，如果未集成VIVO推送能力，可以配置无效值""。
     */
    public static final String VIVO_PUSH_APPKEY = "";

    //Bugly id ,腾讯bugly产品ID
    public static final String BUGLY_APPID = "";
}
