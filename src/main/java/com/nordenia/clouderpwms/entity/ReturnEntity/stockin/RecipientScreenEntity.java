/*
 * Groups filter entries under one section: a section title and the list of recipientItem entries
 * shown beneath it.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import java.util.List;

/**
 * 商品筛选数据
 */
public class RecipientScreenEntity {
    /**
     * Both fields are public, so callers need not use the m-prefixed accessors.
     */
    public String mSectionName;
    public List<recipientItem> mItemName;

    public String getmSectionName() {
        return mSectionName;
    }

    public void setmSectionName(String mSectionName) {
        this.mSectionName = mSectionName;
    }

    public List<recipientItem> getmItemName() {
        return mItemName;
    }

    public void setmItemName(List<recipientItem> mItemName) {
        this.mItemName = mItemName;
    }
}
