package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.User;

/**
 * Reply of the login and captcha calls; data carries the user with the tokens (or the captcha).
 */
public class GetTokenDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private User data;

    public User getData() {
        return data;
    }
}
