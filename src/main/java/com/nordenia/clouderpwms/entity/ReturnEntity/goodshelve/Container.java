/*
 * Describes one container by name, code and id, with two double quantities held behind plain
 * getters and setters.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

public class Container {
    private String containername;
    private String containercode;
    private double qty;
    private double assqty;
    private String containerid;

    public String getContainername()
    {


        return containername;
    }

    public void setContainername(String containername)
    {
        this.containername = containername;
    }

    public String getContainercode()
    {
        // The code is upper-cased on every read, while the stored value keeps its original case. A
        // null code makes this throw NullPointerException.
        return containercode.toUpperCase();
    }

    public void setContainercode(String containercode)
    {
        this.containercode = containercode;
    }

    public double getQty()
    {
        return qty;
    }

    public void setQty(double qty)
    {
        this.qty = qty;
    }

    public double getAssqty()
    {
        return assqty;
    }

    public void setAssqty(double assqty)
    {
        this.assqty = assqty;
    }

    public String getContainerid()
    {
        return containerid;
    }

    public void setContainerid(String containerid)
    {
        this.containerid = containerid;
    }
}
