/*
 * Response model that adds to the PeopleBaseRes fields a data list of BackReason items, null until
 * set.
 */
package com.pelmeria.newsroom.story.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.BackReason;

import java.util.List;

public class BackReasonDto extends PeopleBaseRes {
	private List<BackReason> data;

	public List<BackReason> getData() {
		return data;
	}

	public void setData(List<BackReason> data) {
		this.data = data;
	}
}
