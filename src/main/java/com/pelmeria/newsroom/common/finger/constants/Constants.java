/*
 * Key names for fingerprint login storage: one preferences file name and three entry keys.
 */
package com.pelmeria.newsroom.common.finger.constants;

public class Constants {
    public static final String SHARE_PREFERENCE_NAME = "FingerprintLoginSP";
    public static final String SP_ACCOUNT = "sp_account";
    public static final String SP_A_P = "sp_a_p";//加密后缓存account & password
    public static final String SP_LOCAL_FINGERPRINT_INFO = "sp_local_fingerprint_info";//自定义指纹加密信息
}
