/*
 * Holds a list of dispatch companies together with a total stored as a string. Both fields are
 * private and null until set, and the total is set on its own rather than derived from the list
 * size.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

import java.util.List;

public class SelfCheckCompanyEntity {

	private String total;

	private List<DispatchCompanyEntity> DistributionCompanys;

	public List<DispatchCompanyEntity> getDistributionCompanys() {
		return DistributionCompanys;
	}

	public void setDistributionCompanys(
			List<DispatchCompanyEntity> distributionCompanys) {
		DistributionCompanys = distributionCompanys;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
