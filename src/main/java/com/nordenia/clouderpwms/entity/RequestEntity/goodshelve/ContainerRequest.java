/*
 * Holds six package-private String fields for a container request: ktypeid, containerstatus,
 * containerid, exceptEmptyOrZeroShelf, pagesize and pageindex. Every value is text, including the
 * page numbers and the exceptEmptyOrZeroShelf switch, so callers pass numbers and flags as strings
 * such as "20", and any field left unset stays null.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

public class ContainerRequest {
    String ktypeid;
    String containerstatus;
    String containerid;

    public String getExceptEmptyOrZeroShelf() {
        return exceptEmptyOrZeroShelf;
    }

    public void setExceptEmptyOrZeroShelf(String exceptEmptyOrZeroShelf) {
        this.exceptEmptyOrZeroShelf = exceptEmptyOrZeroShelf;
    }

    String exceptEmptyOrZeroShelf;
    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getContainerid() {
        return containerid;
    }

    public void setContainerid(String containerid) {
        this.containerid = containerid;
    }

    public String getContainerstatus() {
        return containerstatus;
    }

    public void setContainerstatus(String containerstatus) {
        this.containerstatus = containerstatus;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPageindex() {
        return pageindex;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    /**
     * Declared after their accessors; field placement has no effect on behaviour.
     */
    String pagesize;
    String pageindex;


}
