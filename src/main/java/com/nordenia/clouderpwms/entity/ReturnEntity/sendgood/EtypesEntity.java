package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

/**
 * An operator (employee) of "getetypes": id, full name and user code (the code scanned to pick
 * an operator).
 */
public class EtypesEntity {

	private String id;
	private String fullname;
	private String usercode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

}
