/*
 * One pick order row in a stock-out list. It holds ids, pick number, status, pick type, area,
 * executor and discard state as public fields with accessors. Several fields use capitalised
 * names, and their accessors drop or change that capital. For example, IsCooperativePicking is
 * reached through isCooperativePicking and setCooperativePicking, so bean-based tools see a
 * property called cooperativePicking. toString prints only a subset of the fields for quick
 * logging.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

public class StockoutItemEntity {
    public String createtime;     //创建时间
    public String id;             //单据唯一id
    public String PickNumber;     //拣货单号
    /**
     * PickStatus and PickType are ints and read as 0 until set. Other status-like values such as
     * IsExecute and Discarded are held as Strings.
     */
    public int PickStatus;        //状态
    public int PickType;          //当前拣货类型
    /**
     * The item count is text, not a number, so totals need parsing.
     */
    public String itemcount;      //单据总量
    public String ChildId;        //子拣ID
    public String ConfigName;     //配置名
    public boolean IsCooperativePicking;    //是否合作拣货
    public String PickArea;       //拣货区id
    public String pickareaname;       //拣货区域名称
    public String profileid;
    /**
     * IsExecute is a String rather than a boolean, so checks against it must compare text.
     */
    public String IsExecute;
    public String ExecuteEtypeId;
    public String ExecuteEtypeName;
    public String freightbtypeid;
    public String ktypeid;
    public String etypeid;
    public String Discarded;//废单状态

    public String getExecuteEtypeName() {
        return ExecuteEtypeName;
    }

    public void setExecuteEtypeName(String executeEtypeName) {
        ExecuteEtypeName = executeEtypeName;
    }

    public String getItemcount() {
        return itemcount;
    }

    public void setItemcount(String itemcount) {
        this.itemcount = itemcount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileid() {
        return profileid;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public String getFreightbtypeid() {
        return freightbtypeid;
    }

    public void setFreightbtypeid(String freightbtypeid) {
        this.freightbtypeid = freightbtypeid;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getEtypeid() {
        return etypeid;
    }

    public void setEtypeid(String etypeid) {
        this.etypeid = etypeid;
    }

    public String getIsExecute() {
        return IsExecute;
    }

    public void setIsExecute(String isExecute) {
        IsExecute = isExecute;
    }

    public String getExecuteEtypeId() {
        return ExecuteEtypeId;
    }

    public void setExecuteEtypeId(String executeEtypeId) {
        ExecuteEtypeId = executeEtypeId;
    }

    public String getDiscarded() {
        return Discarded;
    }

    public void setDiscarded(String discarded) {
        Discarded = discarded;
    }

    public String getPickNumber() {
        return PickNumber;
    }

    public void setPickNumber(String pickNumber) {
        PickNumber = pickNumber;
    }

    public int getPickStatus() {
        return PickStatus;
    }

    public void setPickStatus(int pickStatus) {
        PickStatus = pickStatus;
    }

    public int getPickType() {
        return PickType;
    }

    public void setPickType(int pickType) {
        PickType = pickType;
    }

    public String getChildId() {
        return ChildId;
    }

    public void setChildId(String childId) {
        ChildId = childId;
    }

    /**
     * The accessor name drops the Is prefix of the field. Any code or mapping keyed on the
     * property name sees cooperativePicking.
     */
    public boolean isCooperativePicking() {
        return IsCooperativePicking;
    }

    public void setCooperativePicking(boolean cooperativePicking) {
        IsCooperativePicking = cooperativePicking;
    }

    public String getPickArea() {
        return PickArea;
    }

    public void setPickArea(String pickArea) {
        PickArea = pickArea;
    }

    public String getPickareaname() {
        return pickareaname;
    }

    public void setPickareaname(String pickareaname) {
        this.pickareaname = pickareaname;
    }

    public String getConfigName() {
        return ConfigName;
    }

    public void setConfigName(String configName) {
        ConfigName = configName;
    }

    /**
     * Prints seven fields: createtime, id, PickNumber, PickStatus, PickType, itemcount and
     * ConfigName. ChildId, PickArea, executor and discard fields do not appear in the output.
     */
    @Override
    public String toString() {
        return "StockoutItemEntity{" +
                "createtime='" + createtime + '\'' +
                ", id='" + id + '\'' +
                ", PickNumber='" + PickNumber + '\'' +
                ", PickStatus=" + PickStatus +
                ", PickType=" + PickType +
                ", itemcount='" + itemcount + '\'' +
                ", ConfigName='" + ConfigName + '\'' +
                '}';
    }
}
