/*
 * Plain entity for one row of SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY, filled by
 * ShelfPtypeTransferRequestTableEntityDao through either the constructor or the setters. The
 * string fields may be null, while operateType and sourcetype are ints, so they always hold a
 * value.
 */
package com.nordenia.clouderpwms.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The last shelf stock transfer request sent (put in, put down, transfer), kept until the server
 * answers, so that a resend of the same request reuses its unique request id and the server can
 * spot the repeat.
 */
@Entity
public class ShelfPtypeTransferRequestTableEntity {

    /**
     * Null until inserted; the DAO then copies in the row id SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * 唯一请求id
     */
    private String requestId;

    /**
     * 仓库id
     */
    private String ktypeid;

    /**
     * 操作类型
     */
    private int operateType;

    /**
     * 源操作类型
     */
    private int sourcetype;

    /**
     * 源操作id
     */
    private String sourceid;

    /**
     * 源单编号
     */
    private String sourceNumber;

    /**
     * 明细(JSON)
     */
    private String details;

    /**
     * The argument order must match Properties ordinals 0 to 7, the order
     * ShelfPtypeTransferRequestTableEntityDao.readEntity uses when passing cursor values.
     */
    public ShelfPtypeTransferRequestTableEntity(Long id, String requestId, String ktypeid, int operateType, int sourcetype, String sourceid, String sourceNumber, String details) {
        this.id = id;
        this.requestId = requestId;
        this.ktypeid = ktypeid;
        this.operateType = operateType;
        this.sourcetype = sourcetype;
        this.sourceid = sourceid;
        this.sourceNumber = sourceNumber;
        this.details = details;
    }

    /**
     * With this constructor, operateType and sourcetype start at 0 and are saved as 0 unless a
     * setter changes them, since their columns cannot hold NULL.
     */
    public ShelfPtypeTransferRequestTableEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getKtypeid() {
        return this.ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public int getOperateType() {
        return this.operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getSourcetype() {
        return this.sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSourceNumber() {
        return this.sourceNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
