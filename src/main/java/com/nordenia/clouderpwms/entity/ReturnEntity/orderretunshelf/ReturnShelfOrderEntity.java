/*
 * Adds a list of return-shelf orders to the shared response base, as the public Result field with
 * no accessors.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class ReturnShelfOrderEntity extends CommonResultEntity {

    public List<ReturnShelfOrdersEntity> Result;
}
