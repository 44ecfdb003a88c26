package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

/**
 * Reply of a password reset; data.tip is the text shown to the user.
 */
public class ResetPasswordDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private ResetPasswordEntity data;

    public ResetPasswordEntity getData() {
        return data;
    }

    public static class ResetPasswordEntity {
        private String tip;

        public String getTip() {
            return tip;
        }
    }
}
