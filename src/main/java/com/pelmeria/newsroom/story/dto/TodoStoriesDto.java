package com.pelmeria.newsroom.story.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.StoryListEntity;

import java.util.List;

/**
 * Response wrapper whose payload is the user's to-do stories.
 */
public class TodoStoriesDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private List<StoryListEntity> data;

    public List<StoryListEntity> getData() { return data; }
}
