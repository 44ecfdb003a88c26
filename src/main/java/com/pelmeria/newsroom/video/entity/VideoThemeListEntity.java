/*
 * Response wrapper on top of PeopleBaseRes. Its data holds a list of StoryButton items and stays
 * null until setData is called.
 */
package com.pelmeria.newsroom.video.entity;

import com.alibaba.fastjson.util.TypeUtils;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.StoryButton;

import java.util.List;

public class VideoThemeListEntity extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private TypeUtils typeUtils;
    private List<StoryButton> data = null;

    public List<StoryButton> getData() {
        return data;
    }

    public void setData(List<StoryButton> data) {
        this.data = data;
    }
}
