/*
 * Extends CommonResultEntity with a public Result list of PickCountResEntity items, a type taken
 * from the picktask package.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetWaveTypeEntity extends CommonResultEntity {
    public List<PickCountResEntity> Result;
}
