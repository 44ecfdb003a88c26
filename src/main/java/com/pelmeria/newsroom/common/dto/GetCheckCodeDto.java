/*
 * Response wrapper whose data field holds one CheckImageEntity; it adds only a getter and setter
 * to the shared response base class.
 */
package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.common.entity.CheckImageEntity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class GetCheckCodeDto  extends PeopleBaseRes{

	private static final long serialVersionUID = 1L;
	private CheckImageEntity data;
	
	public CheckImageEntity getData() {
		return data;
	}
	public void setData(CheckImageEntity data) {
		this.data = data;
	}
	
	
}
