/*
 * Holds one piece of audio text and its time index, both kept as strings, through plain getters
 * and setters.
 */
package com.pelmeria.newsroom.audio.db.entity;

public class AudioContentEntity {
    public String getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(String timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String timeIndex;
    private String content;
}
