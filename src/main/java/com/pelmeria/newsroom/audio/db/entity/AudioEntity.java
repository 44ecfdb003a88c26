package com.pelmeria.newsroom.audio.db.entity;

import java.io.Serializable;

/**
 * One saved recording, a row of the Audio table. audioPath holds the JSON list of its segment files
 * (AudioPathEntity), contentJson the JSON list of its transcript lines (AudioContentEntity),
 * totalTime its length in seconds.
 */
public class AudioEntity implements Serializable {
    private String name;
    private String audioPath;
    private String contentJson;
    private long totalTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
