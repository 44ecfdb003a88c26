/*
 * The shared response base plus a UserInfo payload in data, which has no setter and so is filled
 * only by a parser.
 */
package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.UserInfo;

/**
 * 用户信息 dto
 */
public class UserInfoDto extends PeopleBaseRes {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
