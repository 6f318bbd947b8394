/*
 * Carries one ReplenishTaskDetail as Result, on top of the fields of the shared result base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.replenish;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetReplenishTaskDetail extends CommonResultEntity {
	public ReplenishTaskDetail Result;
}
