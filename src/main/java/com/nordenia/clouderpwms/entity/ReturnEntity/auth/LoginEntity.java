/*
 * Holds ids, a token, several switches, a list of SockReturnEntity stocks and a nested
 * PermissionEntity. Each accessor only reads or writes its own field. Until they are set, stocks
 * and permissions are null and the booleans are false, so callers must check before iterating
 * stocks or calling permission getters.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import java.util.List;

public class LoginEntity {

	private String companyid;
	private String userid;
	private String token;
	/**
	 * hasdrawpass is a String rather than a boolean, so test it by its text, not as a flag.
	 */
	private String hasdrawpass;
	private boolean allowinputnumber;
	/**
	 * SystemConfigEntity has its own serialnostrictcontrol field; the two are separate, and
	 * nothing here keeps them in step.
	 */
	private boolean serialnostrictcontrol;
	private String refreshdate;

	private boolean useshelf;
	private List<SockReturnEntity> stocks;
	private PermissionEntity permissions;

	private boolean isuseewms;  // 是否是在ewms中使用的账号, true就是使用ewms的账号, fasle就是使用旧wms的账号

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getHasdrawpass() {
		return hasdrawpass;
	}

	public void setHasdrawpass(String hasdrawpass) {
		this.hasdrawpass = hasdrawpass;
	}

	public boolean isAllowinputnumber() {
		return allowinputnumber;
	}

	public void setAllowinputnumber(boolean allowinputnumber) {
		this.allowinputnumber = allowinputnumber;
	}

	public boolean isSerialnostrictcontrol() {
		return serialnostrictcontrol;
	}

	public void setSerialnostrictcontrol(boolean serialnostrictcontrol) {
		this.serialnostrictcontrol = serialnostrictcontrol;
	}

	public String getRefreshdate() {
		return refreshdate;
	}

	public void setRefreshdate(String refreshdate) {
		this.refreshdate = refreshdate;
	}

	public boolean isUseshelf() {
		return useshelf;
	}

	public void setUseshelf(boolean useshelf) {
		this.useshelf = useshelf;
	}

	public List<SockReturnEntity> getStocks() {
		return stocks;
	}

	public void setStocks(List<SockReturnEntity> stocks) {
		this.stocks = stocks;
	}

	public PermissionEntity getPermissions() {
		return permissions;
	}

	public void setPermissions(PermissionEntity permissions) {
		this.permissions = permissions;
	}

	/**
	 * The accessor keeps the field's is prefix, giving isIsuseewms and setIsuseewms.
	 */
	public boolean isIsuseewms() {
		return isuseewms;
	}

	public void setIsuseewms(boolean isuseewms) {
		this.isuseewms = isuseewms;
	}
}
