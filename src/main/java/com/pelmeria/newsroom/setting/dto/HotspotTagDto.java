/*
 * Response wrapper that extends PeopleBaseRes and holds two HotspotTagEntity lists, a total count
 * and a startRecord value, each with a plain getter and setter. Nothing is validated, so both
 * lists stay null until they are set, and the getters return the stored list itself rather than a
 * copy.
 */
package com.pelmeria.newsroom.setting.dto;

import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.HotspotTagEntity;

import java.util.List;

public class HotspotTagDto extends PeopleBaseRes {
	/**
	 * 默认分组用户标签列表
	 */
	private List<HotspotTagEntity> defTagList; 
	
	/**
	 * 默认分组关键字列表
	 */
	private List<HotspotTagEntity> keywordTagList; 
	
	/**
	 * 当前用户热点总个数
	 */
	private int count;

	/**
	 * Pins the Java serialization version id so it is not derived from the class's shape.
	 */
	private static final long serialVersionUID = -4212912823446931239L;

	private int startRecord;

	public List<HotspotTagEntity> getDefTagList() {
		return defTagList;
	}

	public void setDefTagList(List<HotspotTagEntity> defTagList) {
		this.defTagList = defTagList;
	}

	public List<HotspotTagEntity> getKeywordTagList() {
		return keywordTagList;
	}

	public void setKeywordTagList(List<HotspotTagEntity> keywordTagList) {
		this.keywordTagList = keywordTagList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStartRecord() {
		return startRecord;
	}

	public void setStartRecord(int startRecord) {
		this.startRecord = startRecord;
	}
}
