/*
 * Holds item details. itemCount is a String stored on its own and is not computed from itemList,
 * so keeping the two consistent is up to the caller.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

import java.util.ArrayList;

public class GraspDetailData {
    public String itemCount;
    public ArrayList<GraspItemList> itemList;

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public ArrayList<GraspItemList> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<GraspItemList> itemList) {
        this.itemList = itemList;
    }
}
