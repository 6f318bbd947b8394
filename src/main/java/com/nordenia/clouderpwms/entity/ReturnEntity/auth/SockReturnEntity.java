/*
 * Carries three public string fields for one outbound stock, with no accessors or checks.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

public class SockReturnEntity {
	public String sendtype; // 出货w仓(发货仓)
	public String stockid; // 出货仓id
	public String stockname; // 出货仓名称
}
