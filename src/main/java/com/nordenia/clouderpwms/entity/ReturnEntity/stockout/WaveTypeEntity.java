/*
 * Holds display data for one wave type: a drawable resource id, a name, a colour resource id, a
 * PickType code and a count. All five are public fields with matching accessors.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

public class WaveTypeEntity {
    public int drawableResId;
    public String mWaveName;
    public int mColorRes;
    /**
     * A bare int code; nothing in this class defines or checks its allowed values.
     */
    public int PickType;
    /**
     * Stored as set by callers; the class does not compute it.
     */
    public int count;

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getmWaveName() {
        return mWaveName;
    }

    public void setmWaveName(String mWaveName) {
        this.mWaveName = mWaveName;
    }

    public int getmColorRes() {
        return mColorRes;
    }

    public void setmColorRes(int mColorRes) {
        this.mColorRes = mColorRes;
    }

    public int getPickType() {
        return PickType;
    }

    public void setPickType(int pickType) {
        PickType = pickType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
