/*
 * Carries a list of StockoutItemEntity as Result in the common result base class. It reuses the
 * request-side stockout item type to hold the returned order details, and the list is null until
 * assigned.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

/**
 * 说明: 获取销售订单详细信息返回实体
 */

public class GetStockItemEntity extends CommonResultEntity {

	public List<StockoutItemEntity> Result;

}
