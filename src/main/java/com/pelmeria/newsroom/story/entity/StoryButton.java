package com.pelmeria.newsroom.story.entity;

import java.io.Serializable;

/**
 * A server dictionary entry: a workflow action or story type ({name, code}) or a video
 * dictionary item ({label, value}).
 */
public class StoryButton implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String code;
    private String label;
    private String value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
