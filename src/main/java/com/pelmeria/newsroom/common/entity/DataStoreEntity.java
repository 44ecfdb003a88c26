package com.pelmeria.newsroom.common.entity;

/**
 * One key/value row of DataStoreDao's table.
 */
public class DataStoreEntity {
    /** Row key, set by FinalDb. */
    private int id;
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
