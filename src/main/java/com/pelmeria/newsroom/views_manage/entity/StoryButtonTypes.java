/*
 * Response type that adds a StoryButton list, held under data, to the fields inherited from
 * PeopleBaseRes; data stays null until setData is called.
 */
package com.pelmeria.newsroom.views_manage.entity;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.StoryButton;

import java.util.List;

public class StoryButtonTypes extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private List<StoryButton> data = null;
    public List<StoryButton> getData() {
        return data;
    }
    public void setData(List<StoryButton> data) {
        this.data = data;
    }
}
