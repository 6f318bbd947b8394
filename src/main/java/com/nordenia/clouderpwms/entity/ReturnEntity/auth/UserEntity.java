/*
 * Adds a section name and an OperateEntity list to BaseModel's six fields. The accessors keep the
 * m prefix, as in getmSectionName, and store values unchanged.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import java.util.List;

public class UserEntity extends BaseModel{

    public String mSectionName;
    public List<OperateEntity> mItemName;

    public String getmSectionName() {
        return mSectionName;
    }

    public void setmSectionName(String mSectionName) {
        this.mSectionName = mSectionName;
    }

    public List<OperateEntity> getmItemName() {
        return mItemName;
    }

    public void setmItemName(List<OperateEntity> mItemName) {
        this.mItemName = mItemName;
    }
}
