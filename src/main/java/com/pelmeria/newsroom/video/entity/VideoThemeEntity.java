/*
 * Plain video theme option. Fastjson reads and writes id as "value" and name as "label", and
 * isSelect marks whether the option is chosen.
 */
package com.pelmeria.newsroom.video.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频主题
 */
public class VideoThemeEntity {

    private String id;
    private String name;
    private boolean isSelect;

    /**
     * The annotation goes on both the getter and the setter so that parsing and output use the
     * same "value" key.
     */
    @JSONField(name = "value")
    public String getId() {
        return id;
    }

    @JSONField(name = "value")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "label")
    public String getName() {
        return name;
    }

    @JSONField(name = "label")
    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
