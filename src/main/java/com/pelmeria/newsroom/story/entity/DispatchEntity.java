/*
 * Both reply fields stay text: success holds the raw element value, such as "1", not a boolean.
 */
package com.pelmeria.newsroom.story.entity;

/**
 * The upload service's reply: &lt;service&gt;&lt;success&gt;1&lt;/success&gt;&lt;msg&gt;…&lt;/msg&gt;&lt;/service&gt;.
 */
public class DispatchEntity {
    private String success;
    private String msg;

    public String getSuccess() { return success; }
    public String getMsg() { return msg; }
}
