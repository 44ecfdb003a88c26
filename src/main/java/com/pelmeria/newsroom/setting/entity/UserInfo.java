/*
 * A read-only record of one user's account fields: with no setters and no constructor, every field
 * stays null unless a deserializer fills it by field name.
 */
package com.pelmeria.newsroom.setting.entity;

/**
 * 用户信息, as the user info request returns it.
 */
public class UserInfo {
    /**
     * The id is text rather than a number, and so is deptId.
     */
    private String id;
    private String username;
    private String trueName;
    /**
     * Returned exactly as the response gives it; nothing here transforms it.
     */
    private String password;
    private String phone;
    private String deptId;
    private String photo200;
    private String email;
    private String weixin;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getPhoto200() {
        return photo200;
    }

    public String getEmail() {
        return email;
    }

    public String getWeixin() {
        return weixin;
    }
}
