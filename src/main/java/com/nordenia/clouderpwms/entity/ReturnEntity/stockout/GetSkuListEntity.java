/*
 * Extends CommonResultEntity with a public Result field holding a list of SkuListEntity items.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetSkuListEntity extends CommonResultEntity {
    public List<SkuListEntity> Result;

}
