package com.pelmeria.newsroom.first.entity;

/**
 * One message of a category: title, content, creation time (epoch milliseconds) and an optional
 * link opened on tap.
 */
public class MessageNewsEntity {
    private String title;
    private String content;
    private long createTime;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
