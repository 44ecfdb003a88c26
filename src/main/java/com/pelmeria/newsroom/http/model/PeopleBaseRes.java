package com.pelmeria.newsroom.http.model;

import java.io.Serializable;

/**
 * Base of every server reply: {"code": int, "msg": string, ...}. Subclasses add their own data
 * fields, so this class holds only these two.
 */
public class PeopleBaseRes implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
