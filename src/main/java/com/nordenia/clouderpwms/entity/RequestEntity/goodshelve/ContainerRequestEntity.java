/*
 * Carries the same six String fields as ContainerRequest (ktypeid, containerid, containerstatus,
 * pagesize, pageindex and exceptEmptyOrZeroShelf) behind plain accessors. Page size and page index
 * are text, so a caller sets them as strings such as "1" and "50", and a field never set stays
 * null.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

public class ContainerRequestEntity {
    String ktypeid;
    String containerid;
    String containerstatus;
    String pagesize;
    String pageindex;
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


    public String getExceptEmptyOrZeroShelf() {
        return exceptEmptyOrZeroShelf;
    }

    public void setExceptEmptyOrZeroShelf(String exceptEmptyOrZeroShelf) {
        this.exceptEmptyOrZeroShelf = exceptEmptyOrZeroShelf;
    }
}
