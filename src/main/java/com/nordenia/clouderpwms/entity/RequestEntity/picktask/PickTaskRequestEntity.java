/*
 * Holds the values of a pick-task request: ktypeid, picknumber, configId, paging by pagesize and
 * pageindex, and a cooperative-picking flag. The fields are public and mirrored by accessors, and
 * nothing is checked or defaulted beyond Java's own zero and false.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.picktask;

public class PickTaskRequestEntity {

    /**
     * ktypeid : 5663b0aa-3642-4d9b-9d24-0150810ecf44
     * picknumber : 5663b0aa-3642-4d9b-9d24-0150810ecf44
     * configid : 0
     * pagesize : 0
     * pageindex : 0
     * IsCooperativePicking : true
     */



    public String ktypeid;
    public String picknumber;
    /**
     * Named configId, while the sample above and the setter parameter use configid. A mapper
     * matching names case-sensitively would treat these as different.
     */
    public int configId;
    /**
     * pagesize and pageindex read 0 until set, as in the sample. Nothing here checks their range.
     */
    public int pagesize;
    public int pageindex;
    public boolean IsCooperativePicking;



    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getPicknumber() {
        return picknumber;
    }

    public void setPicknumber(String picknumber) {
        this.picknumber = picknumber;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configid) {
        this.configId = configid;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    /**
     * Uses the "get" prefix on a boolean, unlike isFinish in ReturnShelfsRequestEntity. Tools that
     * expect "is" for booleans may look for a different accessor name.
     */
    public boolean getIsCooperativePicking() {
        return IsCooperativePicking;
    }

    public void setIsCooperativePicking(boolean isCooperativePicking) {
        this.IsCooperativePicking = isCooperativePicking;
    }
}
