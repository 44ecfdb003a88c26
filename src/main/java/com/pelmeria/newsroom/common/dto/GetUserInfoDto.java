/*
 * Response wrapper whose data field holds one UserInfoEntity; it adds only a getter and setter to
 * the shared response base class.
 */
package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.common.entity.UserInfoEntity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class GetUserInfoDto extends PeopleBaseRes{
	private static final long serialVersionUID = 1L;
	private UserInfoEntity data;
	
	public UserInfoEntity getData() {
		return data;
	}
	public void setData(UserInfoEntity data) {
		this.data = data;
	}

}
