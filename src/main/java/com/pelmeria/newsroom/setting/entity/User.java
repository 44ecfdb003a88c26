/*
 * Plain data holder for user account fields: identity and names, login and password-change inputs,
 * access and refresh tokens, push ids, verification codes, an error count and a department id. It
 * has no logic. Every field has a matching getter and setter, and every field is a String except
 * codeFlag, which starts false.
 */
package com.pelmeria.newsroom.setting.entity;

public class User  {
	private String userId;
	private String username;
	private String trueName;
	private String password;
	private String jpushToken;
	private String rndPassword;

	private String license;
	/**
	 * The two token fields use underscore names, and their accessors keep the same spelling, for
	 * example getAccess_token.
	 */
	private String access_token;
	private String refresh_token;

	private String newPassword;
	private String oldPassword;
	private String phone;
	private String vcode;
	private String udid;
	private String jpushId;
	private String code;
	private String encCode;
	private String telCode;
	/**
	 * Set to false explicitly, which is the same as the boolean default.
	 */
	private boolean codeFlag = false;
	/**
	 * The count is held as a String, so callers must parse it before doing arithmetic on it.
	 */
	private String errCount;
	private String deptId;

	/**
	 * Leaves every field null except codeFlag.
	 */
	public User() {
		super();
	}

	/**
	 * Sets only the id, the two names and the two tokens; because access_token comes before
	 * refresh_token and both are Strings, passing them in the wrong order stores each token in the
	 * other's field without any error.
	 */
	public User(String userId , String username,String trueName, String access_token,
			String refresh_token) {
		this.refresh_token=refresh_token;
		this.userId = userId;
		this.username = username;
		this.trueName = trueName;
		this.access_token=access_token;
	}
	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}	
	public String getAccess_token() {
		return access_token;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getPhone() {
		return phone;
	}

	public String getVcode() {
		return vcode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getJpushId() {
		return jpushId;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}

	public String getCode() {
		return code;
	}

	public String getEncCode() {
		return encCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEncCode(String encCode) {
		this.encCode = encCode;
	}

	public String getJpushToken() {
		return jpushToken;
	}

	public void setJpushToken(String jpushToken) {
		this.jpushToken = jpushToken;
	}

	public String getRndPassword() {
		return rndPassword;
	}

	public void setRndPassword(String rndPassword) {
		this.rndPassword = rndPassword;
	}

	public String getTelCode() {
		return telCode;
	}

	public void setTelCode(String telCode) {
		this.telCode = telCode;
	}

	public boolean isCodeFlag() {
		return codeFlag;
	}

	public void setCodeFlag(boolean codeFlag) {
		this.codeFlag = codeFlag;
	}

	public String getErrCount() {
		return errCount;
	}

	public void setErrCount(String errCount) {
		this.errCount = errCount;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
}
