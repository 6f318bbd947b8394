/*
 * Carries a single FreightBillReturnEntity as Result, on top of the fields of the shared result
 * base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

/**
 *
 * 功能: 根据批次号获取波次中的物流单据返回信息
 */

public class GetFreightBillEntity extends CommonResultEntity{
    public FreightBillReturnEntity Result;
}
