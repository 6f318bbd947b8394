/*
 * Groups ktypeid, unitskuid, shelfid and ptypeid with a list of PTypeBatchEntity batch entries,
 * all private fields behind plain accessors that stay null until set.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;

import java.util.List;

public class PtypeBatchRequestEntity {
    private String ktypeid;
    private String unitskuid;
    private String shelfid;
    private List<PTypeBatchEntity> batchinfos;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public List<PTypeBatchEntity> getBatchinfos() {
        return batchinfos;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so adding or removing entries in
     * that list afterwards changes this request too.
     */
    public void setBatchinfos(List<PTypeBatchEntity> batchinfos) {
        this.batchinfos = batchinfos;
    }

    /**
     * Declared after the other members but still an ordinary private field like the rest.
     */
    private String ptypeid;

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }
}
