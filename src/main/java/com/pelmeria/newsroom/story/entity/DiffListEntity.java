/*
 * Response model that nests itself: the outer object's data holds another DiffListEntity whose
 * content list carries the DiffStoryEntity items, read as getData().getContent(). Both fields stay
 * null until set.
 */
package com.pelmeria.newsroom.story.entity;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.List;

public class DiffListEntity extends PeopleBaseRes {

	private DiffListEntity data;
	private List<DiffStoryEntity> content;

	public DiffListEntity getData() {
		return data;
	}

	public void setData(DiffListEntity data) {
		this.data = data;
	}

	public List<DiffStoryEntity> getContent() {
		return content;
	}

	public void setContent(List<DiffStoryEntity> content) {
		this.content = content;
	}

}
