/*
 * Lists four goods attributes, each with an integer index from 1 to 4. setIndex changes the shared
 * enum constant, so the new value is seen everywhere.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.enums;

/**
 * 商品属性信息
 *
 */
public enum GoodProEnum {
    Ptypecode(1),
    Unitname(2),
    Standard(3),
    Batchno(4),
    ;

    private int index;
    GoodProEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
