package com.pelmeria.newsroom.story.entity;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.List;

/**
 * The story menu: its entries as {name, code}.
 */
public class StoryMenuListEntity extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private List<StoryButton> data;

    public List<StoryButton> getData() { return data; }
}
