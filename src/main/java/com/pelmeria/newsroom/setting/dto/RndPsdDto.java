package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

/**
 * 随机密码 dto: data is the random password used by fingerprint login.
 */
public class RndPsdDto extends PeopleBaseRes {
    private String data;

    public String getData() {
        return data;
    }
}
