/*
 * Pairs an int pickType with an int count; both default to 0 and pass through plain accessors with
 * no checks.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.picktask;

public class PickCountResEntity {

    private int pickType;

    private int count;

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
