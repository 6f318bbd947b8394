/*
 * Response wrapper adding a public Result list of BaseSkuDetailEntity to the common result fields,
 * with no accessors of its own.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class BaseSkuEntity extends CommonResultEntity {

    public List<BaseSkuDetailEntity> Result;

}
