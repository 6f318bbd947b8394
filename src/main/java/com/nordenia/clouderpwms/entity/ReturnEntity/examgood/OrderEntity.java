/*
 * Carries one order's shipping and packing data as fields read and written directly: freight bill,
 * carrier, fee, receiver location, status, weights, a child-freight flag and its goods lines.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.examgood;

import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;

import java.util.List;

public class OrderEntity {
	
	public String OrderFormID;
	
	public String FreightBillNo;
	
	public String FreightCompany;
	
	/**
	 * 运费
	 */
	public Double FreightFee;
	
	public String ReceiverProvince;
	
	public String ReceiverAddress;
	
	public String Number;
	
	public String OrderTradeID;
	/**
	 * 单据订单状态
	 */
	public String OrderFormStatus;
	/**
	 * 打包重量
	 */
	public Double Weight;

	public Double PTypeWeight;
	public String ReceiverDistrict;
	public String ReceiverCity;
	/**
	 * 子运单
	 */
	public boolean isChildFreight;
	/**
	 * Only this field is private, so code must go through getFreightBillId and setFreightBillId to
	 * reach it.
	 */
	private String FreightBillId;
	/**
	 * 商品行
	 */
	public List<GoodsListEntity> GoodsList;

	public String getFreightBillId() {
		return FreightBillId;
	}

	public void setFreightBillId(String freightBillId) {
		FreightBillId = freightBillId;
	}
}
