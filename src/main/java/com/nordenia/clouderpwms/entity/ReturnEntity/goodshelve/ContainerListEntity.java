/*
 * Holds a list of containers together with a hasnext value kept as a String, both set and read as
 * given.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

import java.util.List;

public class ContainerListEntity {
	private String hasnext;
	private List<Container> details;

	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

	public List<Container> getDetails() {
		return details;
	}

	public void setDetails(List<Container> details) {
		this.details = details;
	}
}
