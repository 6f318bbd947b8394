/*
 * Wraps one ReplenishTask in the Result field, on top of the fields of the common result base
 * class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.replenish;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetReplenishTask extends CommonResultEntity {
	public ReplenishTask Result;
}
