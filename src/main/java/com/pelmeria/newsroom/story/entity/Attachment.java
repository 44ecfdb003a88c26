package com.pelmeria.newsroom.story.entity;

/**
 * A picture listed in a picture story's file.xml (&lt;attachment&gt;).
 */
public class Attachment {
    private String filename;
    private String name;
    private String description;

    public void setFilename(String filename) { this.filename = filename; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
}
