/*
 * Response wrapper that carries one DraftStoriesListEntity in data alongside the PeopleBaseRes
 * fields, with a fixed serialVersionUID of 1.
 */
package com.pelmeria.newsroom.story.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.DraftStoriesListEntity;

public class DraftStoriesDto extends PeopleBaseRes {
   private static final long serialVersionUID = 1L;

 private DraftStoriesListEntity data;

public DraftStoriesListEntity getData() {
	return data;
}

public void setData(DraftStoriesListEntity data) {
	this.data = data;
} 
}
