/*
 * Groups one order's shipment: the order trade and form IDs, a total count, a weight kept as text,
 * and the list of goods lines.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

import java.util.List;

public class SendGoodsGroupEntity {


    public String OrderTradeID;
    /**
     * An int that defaults to 0 and is stored as given. It is not derived from the size or
     * quantities of goods, so both must be updated together.
     */
    public int TotalNum;
    public String Weight;
    public String OrderFormID;

    public String getOrderTradeID() {
        return OrderTradeID;
    }

    public void setOrderTradeID(String orderTradeID) {
        OrderTradeID = orderTradeID;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getOrderFormID() {
        return OrderFormID;
    }

    public void setOrderFormID(String orderFormID) {
        OrderFormID = orderFormID;
    }

    /**
     * Starts null, unlike unitinfos in each line, so check it before iterating.
     */
    public List<SendGoodsListEntity> goods;

    public void setGoods(List<SendGoodsListEntity> goods) {
        this.goods = goods;
    }

    public List<SendGoodsListEntity> getGoods()
    {
        return goods;
    }
}
