/*
 * Carries the values of one receipt-task list row, mostly Strings and ints behind plain accessors.
 * Two public boolean flags sit beside them for list state. equals only delegates to Object and
 * hashCode is not overridden, so two rows match only when they are the same instance.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

/**
 * 收货任务
 */
public class ReceipBillListEntity {

    private long vchcode;
    private String number;
    private String createtime;
    private int ptypetypecount;
    private int PtypeQtyCount;
    private String btypeid;
    private String btypename;
    private String tasknumber;
    /**
     * taskid is a String here, while ReceipBillDetailEntity and TaskIdEntity hold it as a long, so
     * comparing across them needs a conversion.
     */
    private String taskid;
    private int Status;
    private String OperateEtypeId;
    /**
     * Starts false and has no accessor, so it is read and set directly on the field.
     */
    public boolean isCheck = false;

    /**
     * Defaults to true; its getter is named isIsshowUnit because the field name already starts
     * with is.
     */
    public boolean isshowUnit = true;

    public boolean isIsshowUnit() {
        return isshowUnit;
    }

    public void setIsshowUnit(boolean isshowUnit) {
        this.isshowUnit = isshowUnit;
    }

    public long getVchcode() {
        return vchcode;
    }

    public void setVchcode(long vchcode) {
        this.vchcode = vchcode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getPtypetypecount() {
        return ptypetypecount;
    }

    public void setPtypetypecount(int ptypetypecount) {
        this.ptypetypecount = ptypetypecount;
    }

    public int getPtypeQtyCount() {
        return PtypeQtyCount;
    }

    public void setPtypeQtyCount(int ptypeQtyCount) {
        PtypeQtyCount = ptypeQtyCount;
    }

    public String getBtypeid() {
        return btypeid;
    }

    public void setBtypeid(String btypeid) {
        this.btypeid = btypeid;
    }

    public String getBtypename() {
        return btypename;
    }

    public void setBtypename(String btypename) {
        this.btypename = btypename;
    }

    public String getTasknumber() {
        return tasknumber;
    }

    public String getOperateEtypeId() {
        return OperateEtypeId;
    }

    public void setOperateEtypeId(String operateEtypeId) {
        OperateEtypeId = operateEtypeId;
    }

    public void setTasknumber(String tasknumber) {
        this.tasknumber = tasknumber;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }


    /**
     * Reference equality is kept, so list lookups such as contains or indexOf find a row only by
     * identity.
     */
    @Override
    public boolean equals(Object obj) {


        return super.equals(obj);
    }
}
