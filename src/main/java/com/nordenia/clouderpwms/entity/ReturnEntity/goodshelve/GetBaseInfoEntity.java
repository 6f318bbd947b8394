/*
 * Wraps a list of goods base-info records in the shared result envelope as the public Result
 * field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetBaseInfoEntity extends CommonResultEntity {


    public List<GoodsBaseInfo> Result;

}
