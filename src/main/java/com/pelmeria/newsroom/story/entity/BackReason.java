package com.pelmeria.newsroom.story.entity;

/**
 * A reason for returning a story; check marks the one the user picked.
 */
public class BackReason {
    private String value;
    private boolean check;

    public String getValue() { return value; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
