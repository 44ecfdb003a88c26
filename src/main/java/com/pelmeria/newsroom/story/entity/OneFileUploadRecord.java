package com.pelmeria.newsroom.story.entity;

import java.util.List;

/**
 * Chunked-upload state of one video: the 0-based chunk numbers still to send, how many chunks
 * that is, and the index of the one being sent.
 */
public class OneFileUploadRecord {
    private VideoInfo videoInfo;
    private List<Integer> needUploadNum;
    private int totalSize;
    private int currentNum;

    public VideoInfo getVideoInfo() { return videoInfo; }
    public void setVideoInfo(VideoInfo videoInfo) { this.videoInfo = videoInfo; }
    public List<Integer> getNeedUploadNum() { return needUploadNum; }
    public void setNeedUploadNum(List<Integer> needUploadNum) { this.needUploadNum = needUploadNum; }
    public int getTotalSize() { return totalSize; }
    public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
    public int getCurrentNum() { return currentNum; }
    public void setCurrentNum(int currentNum) { this.currentNum = currentNum; }
}
