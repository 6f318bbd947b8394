package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.List;

/**
 * 描述: 子表数据
 * itemCount is the number of rows in itemList.
 */
public class DetailDataEntity<T> {
    /**
     * 子表数据行
     */
    private List<T> itemList;

    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }
}
