/*
 * Adds to CommonResultEntity a single OrderPackageReturnEntity payload, which is read and written
 * through getResult and setResult and is null until set.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class OrderPakcageGoodsInfoReturnEntity extends CommonResultEntity {
    OrderPackageReturnEntity Result;

    public OrderPackageReturnEntity getResult() {
        return Result;
    }

    public void setResult(OrderPackageReturnEntity result) {
        Result = result;
    }

}
