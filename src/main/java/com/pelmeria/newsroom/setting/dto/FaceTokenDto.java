/*
 * Response wrapper that extends PeopleBaseRes and carries a FaceTokenEntity payload in its data
 * field.
 */
package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

/**
 * 人脸登录 dto
 */
public class FaceTokenDto extends PeopleBaseRes {
    private FaceTokenEntity data;

    public FaceTokenEntity getData() {
        return data;
    }

    public void setData(FaceTokenEntity data) {
        this.data = data;
    }
}
