/*
 * Groups an integer log type, a text content and a list of vchcode strings into one request
 * object, with a plain getter and setter for each.
 */
package com.nordenia.clouderpwms.entity;

import java.util.List;

public class AddLogRequest {

	private int operationlogtype;
	private String content;
	private List<String> vchcodes;

	public List<String> getVchcodes() {
		return vchcodes;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setVchcodes(List<String> vchcodes) {
		this.vchcodes = vchcodes;
	}

	public int getOperationlogtype() {
		return operationlogtype;
	}

	public void setOperationlogtype(int operationlogtype) {
		this.operationlogtype = operationlogtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
