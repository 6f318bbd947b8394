/*
 * Wraps a SelfCheckCompanyEntity in Result without extending the common result base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

public class GetDispatchCompanyEntity {

	public SelfCheckCompanyEntity Result;

}
