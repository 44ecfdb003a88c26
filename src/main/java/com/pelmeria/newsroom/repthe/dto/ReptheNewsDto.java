/*
 * Carries one page of report news: data holds a ReptheNewsListEntity alongside the base fields
 * inherited from PeopleBaseRes.
 */
package com.pelmeria.newsroom.repthe.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.repthe.entity.ReptheNewsListEntity;

/**
 *
 * 功    能：接收分页所要的 json
 */
public class ReptheNewsDto extends PeopleBaseRes {

	/**
	 * Fixed at 1 so the stream identifier does not change when fields are added; it only takes
	 * effect if the class is Serializable through its base.
	 */
	private static final long serialVersionUID = 1L;


	/*data 这个返回json*/
	private ReptheNewsListEntity data;

	public ReptheNewsListEntity getData() {
		return data;
	}

	public void setData(ReptheNewsListEntity data) {
		this.data = data;
	}


}
