/*
 * Response wrapper that adds a public list of GoodsStorage rows to the common result fields.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetGoodsStorageEntity extends CommonResultEntity {
    public List<GoodsStorage> Result;
}
