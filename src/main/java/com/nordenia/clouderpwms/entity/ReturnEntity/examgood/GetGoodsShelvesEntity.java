/*
 * Wraps one goods-and-shelves payload in the shared result envelope as the public Result field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.examgood;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetGoodsShelvesEntity extends CommonResultEntity {

	public GoodsShelvesReturnEntity Result;
	
}
