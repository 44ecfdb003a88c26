/*
 * Response wrapper that extends PeopleBaseRes, holds a single aboutSoftware string and pins its
 * serialization version id.
 */
package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;

public class MySettingDto extends PeopleBaseRes {
	private static final long serialVersionUID = -4211911873446930356L;

	private String aboutSoftware;

	public String getAboutSoftware() {
		return aboutSoftware;
	}

	public void setAboutSoftware(String aboutSoftware) {
		this.aboutSoftware = aboutSoftware;
	}
}
