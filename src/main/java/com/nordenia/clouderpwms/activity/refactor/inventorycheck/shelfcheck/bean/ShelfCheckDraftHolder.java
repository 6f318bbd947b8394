/*
 * Holds the shelf items saved locally from the previous query and the index of the currently
 * selected item. Both are public fields that the getters and setters also expose.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;

import java.util.List;

public class ShelfCheckDraftHolder {
    /**
     * 保留上次查询保存的本地暂存数据
     */
    public List<ShelvesItemEntity> shelvesItemList;

    /**
     * 本地暂存数据当前的选择项（页面第一个Item选择）
     */
    public int curPosition;

    /**
     * Returns the held list reference itself, so any change a caller makes to it also changes the
     * saved draft.
     */
    public List<ShelvesItemEntity> getShelvesItemList() {
        return shelvesItemList;
    }

    public void setShelvesItemList(List<ShelvesItemEntity> shelvesItemList) {
        this.shelvesItemList = shelvesItemList;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
