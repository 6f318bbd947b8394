/*
 * Holds one order found by barcode query: its ids and number, status, weights and freight fee,
 * receiver address parts, carrier and tracking number, the goods lines and a child-freight flag.
 * All fields are private and are read or written only through plain accessors that store and
 * return values unchanged.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

import java.util.List;

/**
 * Describe: 条码查询用到的单据详情信息
 */

public class OrderEntity {
    /**
     * Kept apart from Number and OrderTradeID, so the order carries three separate identifiers.
     */
    private String OrderFormID;
    private String Number;//单号
    private String OrderTradeID;//平台订单编号
    /**
     * The getter returns null as is when the status is missing.
     */
    private String OrderFormStatus;//订单状态, 可能为空
    /**
     * Weight, PTypeWeight and FreightFee are boxed Doubles, so each can be null and must be
     * checked before unboxing.
     */
    private Double Weight;//总重量
    private Double PTypeWeight;//商品重量
    private Double FreightFee;//邮费
    /**
     * The address is split into four strings and is never joined here.
     */
    private String ReceiverProvince;//省
    private String ReceiverCity;//市
    private String ReceiverDistrict;//县
    private String ReceiverAddress;//具体地址

    private String FreightCompany;//承运公司名称
    private String FreightBillNo;//快递单号
    /**
     * Null until set; getGoodsList returns the stored list itself, so changes to that list change
     * this order.
     */
    private List<GoodsListEntity> GoodsList;

    /**
     * Defaults to false; read with isChildFreight and written with setIsChildFreight.
     */
    private boolean isChildFreight;

    public String getOrderFormID() {
        return OrderFormID;
    }

    public void setOrderFormID(String orderFormID) {
        OrderFormID = orderFormID;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getOrderTradeID() {
        return OrderTradeID;
    }

    public void setOrderTradeID(String orderTradeID) {
        OrderTradeID = orderTradeID;
    }


    public String getOrderFormStatus() {
        return OrderFormStatus;
    }

    public void setOrderFormStatus(String orderFormStatus) {
        OrderFormStatus = orderFormStatus;
    }

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public Double getPTypeWeight() {
        return PTypeWeight;
    }

    public void setPTypeWeight(Double pTypeWeight) {
        PTypeWeight = pTypeWeight;
    }

    public Double getFreightFee() {
        return FreightFee;
    }

    public void setFreightFee(Double freightFee) {
        FreightFee = freightFee;
    }

    public String getReceiverProvince() {
        return ReceiverProvince;
    }

    public void setReceiverProvince(String receiverProvince) {
        ReceiverProvince = receiverProvince;
    }

    public String getReceiverCity() {
        return ReceiverCity;
    }

    public void setReceiverCity(String receiverCity) {
        ReceiverCity = receiverCity;
    }

    public String getReceiverDistrict() {
        return ReceiverDistrict;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        ReceiverDistrict = receiverDistrict;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
    }

    public String getFreightCompany() {
        return FreightCompany;
    }

    public void setFreightCompany(String freightCompany) {
        FreightCompany = freightCompany;
    }

    public List<GoodsListEntity> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsListEntity> goodsList) {
        GoodsList = goodsList;
    }

    public String getFreightBillNo() {
        return FreightBillNo;
    }

    public void setFreightBillNo(String freightBillNo) {
        FreightBillNo = freightBillNo;
    }

    public boolean isChildFreight() {
        return isChildFreight;
    }

    public void setIsChildFreight(boolean isChildFreight) {
        this.isChildFreight = isChildFreight;
    }
}
