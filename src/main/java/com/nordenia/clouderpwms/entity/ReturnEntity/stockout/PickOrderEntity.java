/*
 * Describes one order within a picking task as the server returns it. It carries identifiers
 * (barcode, profile, picking task, trade and sales-order ids), a check code, a freight bill number
 * and two item lists: WaveDetails of SkuListEntity entries and PickedSkuList of
 * PickDetailReturnEntity entries. Every field except saleordertradeid is public and also has
 * accessors, so callers may use either route. No method here computes or validates anything.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;

import java.util.List;

public class PickOrderEntity {
    public String Id;//条码
    public String ProfileId;//方案ID
    public String PickingId;//拣货任务ID
    public String CreateTime; //拣货任务的生成时间
    /**
     * Carried separately from PickingId even though both are described as the picking task's ID;
     * the code never links the two values.
     */
    public String PickingIndex;//拣货任务的ID
    public String PtypeCheckCode;//国控码
    public String FreightBillNo;//EXS运单号

    /**
     * Starts false and has no accessor; it is independent of the Discarded flag, and nothing here
     * keeps the two in step.
     */
    public boolean isBandoned = false;
    /**
     * A String rather than a boolean, so callers must compare its text to tell whether the order
     * came from another wave.
     */
    public String isOther;//判断该订单是否是其他波次转换的

    public String vchcode;

    public String getPtypeCheckCode() {
        return PtypeCheckCode;
    }

    public void setPtypeCheckCode(String ptypeCheckCode) {
        PtypeCheckCode = ptypeCheckCode;
    }

    public String getFreightBillNo() {
        return FreightBillNo;
    }

    public void setFreightBillNo(String freightBillNo) {
        FreightBillNo = freightBillNo;
    }

    public String getIsOther() {
        return isOther;
    }

    public void setIsOther(String isOther) {
        this.isOther = isOther;
    }

    /**
     * Holds PickDetailReturnEntity items, a different type from the SkuListEntity items in
     * WaveDetails.
     */
    public List<PickDetailReturnEntity> PickedSkuList;

    public List<PickDetailReturnEntity> getPickedSkuList() {
        return PickedSkuList;
    }

    public void setPickedSkuList(List<PickDetailReturnEntity> pickedSkuList) {
        PickedSkuList = pickedSkuList;
    }

    public List<SkuListEntity> WaveDetails;//拣货商品明细

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPickingId() {
        return PickingId;
    }

    public void setPickingId(String pickingId) {
        PickingId = pickingId;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


    public String getPickingIndex() {
        return PickingIndex;
    }

    public void setPickingIndex(String pickingIndex) {
        PickingIndex = pickingIndex;
    }

    public List<SkuListEntity> getWaveDetails() {
        return WaveDetails;
    }

    public void setWaveDetails(List<SkuListEntity> waveDetails) {
        WaveDetails = waveDetails;
    }


    /**
     * Defaults to false; it is read through getDiscarded rather than an is-prefixed getter.
     */
    public boolean Discarded;


    public boolean getDiscarded() {
        return Discarded;
    }

    public void setDiscarded(boolean discarded) {
        Discarded = discarded;
    }

    public String tradeid; //出库单ID

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    /**
     * The only private field, reachable solely through its getter and setter.
     */
    private String saleordertradeid; //销售单的ID

    public String getSaleordertradeid() {
        return saleordertradeid;
    }

    public void setSaleordertradeid(String saleordertradeid) {
        this.saleordertradeid = saleordertradeid;
    }
}
