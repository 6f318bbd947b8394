/*
 * Holds two public Strings, vchcodelist and freightbtypeid, with accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

public class TestEntity {
   public  String vchcodelist;
  public   String freightbtypeid;
    /**
     * The accessor pair is named VchodeList, yet it reads and writes the vchcodelist field.
     */
    public String getVchodeList() {
        return vchcodelist;
    }

    public void setVchodeList(String vchcodelist) {
        this.vchcodelist = vchcodelist;
    }
    public String getFreightbtypeid() {
        return freightbtypeid;
    }
    public void setFreightbtypeid(String freightbtypeid) {
        this.freightbtypeid = freightbtypeid;
    }

}
