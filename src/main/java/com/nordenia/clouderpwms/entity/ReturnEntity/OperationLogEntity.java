package com.nordenia.clouderpwms.entity.ReturnEntity;

/**
 * One operation log entry of an order (OrderQueryEntity.loginfos): the order status at the time
 * (an OrderStatusEnum status code), the operator's name, the log time and the log text.
 */
public class OperationLogEntity {

	private int orderstatus;
	private String fullname;
	private String logtime;
	private String content;

	public int getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getLogtime() {
		return logtime;
	}

	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
