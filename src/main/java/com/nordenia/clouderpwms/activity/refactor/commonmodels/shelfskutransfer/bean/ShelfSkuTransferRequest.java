/*
 * Holds one shelf SKU transfer request as a plain mutable bean: a request key, a source operation
 * type and id, an operation type code, a source document number and one detail entry per SKU.
 * Values go in and come out only through the setters and getters, which apply no checks.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean;

import java.util.List;

/**
 * Every field starts empty, null for objects and 0 for the two int codes, until its setter is
 * called.
 */
public class ShelfSkuTransferRequest {

    /**
     * 唯一ID,任务编号、出入库单id、序列号/批号
     */
    private String uniqueRequestID;

    private String ktypeid;

    /**
     * 源操作类型，默认为0 0-无 1-入库 2-出库 3-拣货 4-录货 5-复核 6-反拣货 7-批量拣货
     */
    private int sourcetype;

    /**
     * 源操作id，出入库单主表id
     */
    private String sourceid;

    /**
     * 操作类型 1-拣货密集覆盖 2-正常密集覆盖 3-直接拣货 4-拣货密集上架 5-批前盘点
     */
    private int operateType;

    /**
     * 移库商品明细，一个商品一条记录，仅移库需要
     */
    private List<ShelfSkuTransferRequestItemEntity> details;


    /**
     * 源单编号(任务编号,录货入库则为空,密集覆盖则为覆盖前上架码+覆盖后上架码)
     */
    private String sourceNumber;

    public String getUniqueRequestID() {
        return uniqueRequestID;
    }

    public void setUniqueRequestID(String uniqueRequestID) {
        this.uniqueRequestID = uniqueRequestID;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    /**
     * An unset request reports 0, the int default, which the field comment lists as the no-source
     * case; operateType likewise reads 0 when unset, a value outside its listed codes 1 to 5.
     */
    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this request; it is null
     * until setDetails runs.
     */
    public List<ShelfSkuTransferRequestItemEntity> getDetails() {
        return details;
    }

    public void setDetails(List<ShelfSkuTransferRequestItemEntity> details) {
        this.details = details;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }
}
