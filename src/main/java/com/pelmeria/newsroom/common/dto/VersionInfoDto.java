/*
 * Response wrapper whose data field holds one VersionInfoEntity; it adds only a getter and setter
 * to the shared response base class.
 */
package com.pelmeria.newsroom.common.dto;

import com.pelmeria.newsroom.common.entity.VersionInfoEntity;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class VersionInfoDto extends PeopleBaseRes{
	private static final long serialVersionUID = 1L;
	private VersionInfoEntity data;
	
	public VersionInfoEntity getData() {
		return data;
	}
	public void setData(VersionInfoEntity data) {
		this.data = data;
	}
	
}
