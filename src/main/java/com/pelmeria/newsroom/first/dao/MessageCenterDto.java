/*
 * Message-center reply: the base code and msg, plus data, the list of message categories.
 */
package com.pelmeria.newsroom.first.dao;

import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

import java.util.List;

public class MessageCenterDto extends PeopleBaseRes {

	private List<MessageEntity> data;

	public List<MessageEntity> getData() {
		return data;
	}

	public void setData(List<MessageEntity> data) {
		this.data = data;
	}
}
