package com.pelmeria.newsroom.video.entity;

import java.util.List;

/**
 * One page of video stories (Gson); page 0 is the first.
 */
public class VideoStoryListEntity {
    private int page;
    private List<VideoStoryEntity> manuList;

    public int getPage() { return page; }
    public List<VideoStoryEntity> getManuList() { return manuList; }
}
