/*
 * A setter-only bean: callers fill just the fields a story needs, and XStream reads the fields
 * directly, so no getters are needed and a field never set drops out of the file.
 */
package com.pelmeria.newsroom.story.entity;

import java.util.List;

/**
 * A story's file.xml (&lt;article&gt;) for the upload service. XStream writes the fields in this
 * order and leaves out null ones.
 */
public class toXmlEntity {
    /**
     * Declaration order is output order, so moving a field here moves its element in the XML.
     */
    private String shoot_department;
    private String title;
    private String content;
    private String photographer;
    private String place;
    /**
     * Ids, flags and types are all strings, so a number passes through exactly as the caller
     * formatted it.
     */
    private String type;
    private String class_id;
    private String news_type_id;
    private String platform;
    private String send_system_ids;
    private String subtitle;
    private String memo;
    private String reporter;
    private String from_flag;
    private String rank;
    private String taiwan_flag;
    private String keywords;
    private String author1;
    private String department1;
    private String shoot_time;
    /**
     * With a null list the attachment section is left out, while an empty list still writes an
     * empty element.
     */
    private List<Attachment> attachments;

    public void setShoot_department(String shoot_department) { this.shoot_department = shoot_department; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setPhotographer(String photographer) { this.photographer = photographer; }
    public void setPlace(String place) { this.place = place; }
    public void setType(String type) { this.type = type; }
    public void setClass_id(String class_id) { this.class_id = class_id; }
    public void setNews_type_id(String news_type_id) { this.news_type_id = news_type_id; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setSend_system_ids(String send_system_ids) { this.send_system_ids = send_system_ids; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setReporter(String reporter) { this.reporter = reporter; }
    public void setFrom_flag(String from_flag) { this.from_flag = from_flag; }
    public void setRank(String rank) { this.rank = rank; }
    public void setTaiwan_flag(String taiwan_flag) { this.taiwan_flag = taiwan_flag; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public void setAuthor1(String author1) { this.author1 = author1; }
    public void setDepartment1(String department1) { this.department1 = department1; }
    public void setShoot_time(String shoot_time) { this.shoot_time = shoot_time; }
    /**
     * The list is stored as given, not copied, so changes the caller makes before serializing
     * still appear in the output.
     */
    public void setAttachments(List<Attachment> attachments) { this.attachments = attachments; }
}
