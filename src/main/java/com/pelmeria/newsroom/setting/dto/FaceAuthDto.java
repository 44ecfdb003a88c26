package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.User;

/**
 * 人脸认证结果 dto: data carries the license and the new tokens.
 */
public class FaceAuthDto extends PeopleBaseRes {
    private User data;

    public User getData() {
        return data;
    }
}
