package com.pelmeria.newsroom.first.dao;

import com.pelmeria.newsroom.first.entity.MessageNewsEntity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.List;

public class MessageNewsDto extends PeopleBaseRes {
	
	private List<MessageNewsEntity> data;

	public List<MessageNewsEntity> getData() {
		return data;
	}

	public void setData(List<MessageNewsEntity> data) {
		this.data = data;
	}
}
