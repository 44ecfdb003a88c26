package com.pelmeria.newsroom.story.entity;

/**
 * The video one upload record sends: its draft id, local path and size in MB.
 */
public class VideoInfo {
    private int id;
    private String url;
    private double videoSize;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public double getVideoSize() { return videoSize; }
    public void setVideoSize(double videoSize) { this.videoSize = videoSize; }
}
