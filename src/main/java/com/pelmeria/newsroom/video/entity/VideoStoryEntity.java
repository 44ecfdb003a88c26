/*
 * Serializable data holder for one video story as shown in lists: its ids, title, state and type
 * codes, creator and department, and the opinion and pass time for each of the department, first
 * and last review stages. It also holds two send flags, deletion and publish details, and the
 * action buttons allowed on the story. Every time value is kept as a plain String, and no format
 * is parsed or enforced. The nested Button holds one action code.
 */
package com.pelmeria.newsroom.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频故事
 *
 */
public class VideoStoryEntity implements Serializable{

	private String id;
	/**
	 * Boxed Long, so it can be null. State, propertyId, issendgn and issendhk are primitive ints
	 * and read 0 until they are set.
	 */
	private Long manuId;
	private String title;
	private int state;
	private String manuscriptType;
	private int propertyId;
	private String creator;
	/**
	 * Like the other time fields, this is stored as given, with no parsing or format check.
	 */
	private String createTime;
	private String dept;
	/**
	 * getButtons returns this same list object rather than a copy, so a caller that edits it
	 * changes the entity.
	 */
	private List<Button> buttons;
	/**
	 * One opinion per review stage, matching the pass-time fields for department, first and last
	 * checks below.
	 */
	private String deptOpinion;
	private String firstOpinion;
	private String lastOpinion;
	private String submitTime;
	private String deptCheckPassTime;
	private String firstCheckPassTime;
	private String lastCheckPassTime;
	private int issendgn;
	private int issendhk;
	private String deleteTime;
    private String faBuTime;
    private String firstCheckName;
	private String fabuName;

	public void setFabuName(String fabuName){
		this.fabuName = fabuName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getManuId() {
		return manuId;
	}

	public void setManuId(Long manuId) {
		this.manuId = manuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getManuscriptType() {
		return manuscriptType;
	}

	public void setManuscriptType(String manuscriptType) {
		this.manuscriptType = manuscriptType;
	}
	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getDeptOpinion() {
		return deptOpinion;
	}

	public void setDeptOpinion(String deptOpinion) {
		this.deptOpinion = deptOpinion;
	}

	public String getFirstOpinion() {
		return firstOpinion;
	}

	public void setFirstOpinion(String firstOpinion) {
		this.firstOpinion = firstOpinion;
	}

	public String getLastOpinion() {
		return lastOpinion;
	}

	public void setLastOpinion(String lastOpinion) {
		this.lastOpinion = lastOpinion;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getDeptCheckPassTime() {
		return deptCheckPassTime;
	}

	public void setDeptCheckPassTime(String deptCheckPassTime) {
		this.deptCheckPassTime = deptCheckPassTime;
	}

	public String getFirstCheckPassTime() {
		return firstCheckPassTime;
	}

	public void setFirstCheckPassTime(String firstCheckPassTime) {
		this.firstCheckPassTime = firstCheckPassTime;
	}

	public String getLastCheckPassTime() {
		return lastCheckPassTime;
	}

	public void setLastCheckPassTime(String lastCheckPassTime) {
		this.lastCheckPassTime = lastCheckPassTime;
	}

	public int getIssendgn() {
		return issendgn;
	}

	public void setIssendgn(int issendgn) {
		this.issendgn = issendgn;
	}

	public int getIssendhk() {
		return issendhk;
	}

	public void setIssendhk(int issendhk) {
		this.issendhk = issendhk;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public String getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	public String getFaBuTime() {
		return faBuTime;
	}

	public void setFaBuTime(String faBuTime) {
		this.faBuTime = faBuTime;
	}

	public String getFirstCheckName() {
		return firstCheckName;
	}

	public void setFirstCheckName(String firstCheckName) {
		this.firstCheckName = firstCheckName;
	}

	public String getFabuName(){
		return this.fabuName;
	}

	/**
	 * Button is an inner, non-static class, so each instance is created through and keeps a
	 * reference to an enclosing VideoStoryEntity. Serializing a Button therefore also serializes
	 * that entity.
	 */
	public class Button implements Serializable{
		String code; //动作代码

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}
}
