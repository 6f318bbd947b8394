/*
 * Returns a list of EtypesEntity as Result inside the common result base class. The list is null
 * until assigned.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetEtypesEntity extends CommonResultEntity {

	public List<EtypesEntity> Result;

}
