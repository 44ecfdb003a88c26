package com.pelmeria.newsroom.story.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A video of a video story draft (LitePal row linked to its NetFile). Two entries are equal when
 * they point at the same file.
 */
public class VideoFile extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;
    private String videoUrl;
    private String videoTime;
    /** in MB */
    private double videoSize;
    private String videoExplain;

    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoTime() { return videoTime; }
    public void setVideoTime(String videoTime) { this.videoTime = videoTime; }
    public double getVideoSize() { return videoSize; }
    public void setVideoSize(double videoSize) { this.videoSize = videoSize; }
    public String getVideoExplain() { return videoExplain; }
    public void setVideoExplain(String videoExplain) { this.videoExplain = videoExplain; }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoFile && String.valueOf(videoUrl).equals(String.valueOf(((VideoFile) o).videoUrl));
    }

    @Override
    public int hashCode() {
        return String.valueOf(videoUrl).hashCode();
    }
}
