/*
 * Holds one receipt task's header totals and its ReceiptGoodsDetailEntity lines, and derives two
 * totals from them. getAllcollected sums the lines' totalReceived and caches the result in
 * allcollected. getAllsurplus calls it, then takes the actual and collected quantities off allqty,
 * with a floor of 0. Both getters overwrite their fields, so a value passed to setAllcollected or
 * setAllsurplus lasts only until the next get.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import java.util.List;

public class ReceipBillDetailEntity {

    public long taskid;
    public String tasknumber;
    public long allqty;
    public long allactualqty;
    public long allcollected;
    public long allsurplus;

    public List<ReceiptGoodsDetailEntity> details;

    /**
     * Starts false and has no accessor, so it is read and written directly on the field.
     */
    public boolean isContainerPicked = false; // 当前托盘 是否被拣货

    /**
     * A null detail list and an empty one both give 0 and reset the cached field; otherwise a
     * summed total of 2.7 is cut to 2 by the cast.
     */
    public long getAllcollected() {

        if (details == null || details.size() == 0) {
            allcollected = 0;
            return 0;
        } else {
            double am = 0;
            // The sum is kept fractional and narrowed to long once, so totals of 1.5 and 1.5 give 3.
            for (ReceiptGoodsDetailEntity item : details) {
                am += item.getTotalReceived();
            }
            allcollected = (long) am;

            return allcollected;
        }

    }

    public void setAllcollected(long allcollected) {
        this.allcollected = allcollected;
    }

    /**
     * Example: allqty 10, allactualqty 3 and collected 4 give 3; with collected 9 the difference
     * is -2, so 0 is stored and returned.
     */
    public long getAllsurplus() {
        // getAllcollected() refreshes allcollected before it is reused below
        if (allqty - allactualqty - getAllcollected() >= 0) {
            allsurplus = allqty - allactualqty - allcollected;
        } else {
            allsurplus = 0;
        }
        return allsurplus;
    }

    public void setAllsurplus(long allsurplus) {
        this.allsurplus = allsurplus;
    }

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public String getTasknumber() {
        return tasknumber;
    }

    public void setTasknumber(String tasknumber) {
        this.tasknumber = tasknumber;
    }

    public long getAllqty() {
        return allqty;
    }

    public void setAllqty(long allqty) {
        this.allqty = allqty;
    }

    public long getAllactualqty() {
        return allactualqty;
    }

    public void setAllactualqty(long allactualqty) {
        this.allactualqty = allactualqty;
    }


    public List<ReceiptGoodsDetailEntity> getDetails() {
        return details;
    }

    public void setDetails(List<ReceiptGoodsDetailEntity> details) {
        this.details = details;
    }
}
