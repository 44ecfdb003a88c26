/*
 * Carries a face-check token and its business id; neither field has a setter, so only
 * deserialization fills them.
 */
package com.pelmeria.newsroom.setting.dto;

/**
 * RPSDK 人脸认证 token 与业务 id
 */
public class FaceTokenEntity {
    private String token;
    private String bizId;

    public String getToken() {
        return token;
    }

    public String getBizId() {
        return bizId;
    }
}
