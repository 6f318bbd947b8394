/*
 * Wraps one container list in the shared result envelope as the public Result field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetContainerListEntity extends CommonResultEntity {


    public ContainerListEntity Result;

}
