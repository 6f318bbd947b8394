/*
 * Extends CommonResultEntity, adding a single PickDetailEntity payload in the public Result field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetPickDetailEntity extends CommonResultEntity {
    public PickDetailEntity Result;

}
