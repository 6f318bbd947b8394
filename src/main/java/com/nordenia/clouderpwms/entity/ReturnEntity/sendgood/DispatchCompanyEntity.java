package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

/**
 * A distribution (dispatch) company of "getdistributioncompany": id and name.
 */
public class DispatchCompanyEntity {

	private String id;
	private String companyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
