/*
 * Wraps one OrderQueryEntity in a public field, Result, with no accessors.
 */
package com.nordenia.clouderpwms.entity;

public class GetOrderDetailEntity {

	public OrderQueryEntity Result;


}
