/*
 * Response wrapper that adds a VideoStoryListEntity payload, held in data, to the fields
 * PeopleBaseRes provides.
 */
package com.pelmeria.newsroom.base.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.video.entity.VideoStoryListEntity;

/**
 * @ ClassName: VideoStoryFragmentDto
 * @ Description: 视频稿件  列表对象
 */
public class VideoStoryFragmentDto extends PeopleBaseRes {

    private static final long serialVersionUID = 1L;

    /**
     * The list payload, replaced whole by setData; null until set.
     */
    private VideoStoryListEntity data;

    public VideoStoryListEntity getData() {
        return data;
    }

    public void setData(VideoStoryListEntity data) {
        this.data = data;
    }


}
