/*
 * Request naming a pick order by id, pick number and child id. It also carries three flags for
 * what the reply should include or whether the order is the main one. All six fields are public
 * and also have accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

public class DistributionPickEntity {
   public String id;
   public String picknumber;
   /**
    * The boolean flags all default to false.
    */
   public boolean needwavedetail;
   public boolean needdiscardedbill;
   public String childid;
   public boolean ismain;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNeedwavedetail() {
        return needwavedetail;
    }

    public void setNeedwavedetail(boolean needwavedetail) {
        this.needwavedetail = needwavedetail;
    }

    public String getPicknumber() {
        return picknumber;
    }

    public void setPicknumber(String picknumber) {
        this.picknumber = picknumber;
    }

    /**
     * Boolean accessors are named in two styles, is for needwavedetail and get for
     * needdiscardedbill and ismain, so both forms must be kept when renaming.
     */
    public boolean getNeeddiscardedbill() {
        return needdiscardedbill;
    }

    public void setNeeddiscardedbill(boolean needdiscardedbill) {
        this.needdiscardedbill = needdiscardedbill;
    }

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public boolean getIsmain() {
        return ismain;
    }

    public void setIsmain(boolean ismain) {
        this.ismain = ismain;
    }
}
