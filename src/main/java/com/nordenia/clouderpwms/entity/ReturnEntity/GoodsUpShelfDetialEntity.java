/*
 * Response holding a public Result list of GoodsBaseInfo, with no accessors.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;

import java.util.List;

public class GoodsUpShelfDetialEntity {
    public List<GoodsBaseInfo> Result;
}
