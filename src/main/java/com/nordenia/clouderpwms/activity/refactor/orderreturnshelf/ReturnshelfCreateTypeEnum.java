/*
 * Names the ways a return-to-shelf run can be started, each carrying an int index; the presenter
 * branches on RETURNBYSHELF and treats every other value as a start by goods.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf;

public enum ReturnshelfCreateTypeEnum {
    EXAMEGOODS(1),
    WEIGHT(2),
    SENDGOODS(3),
    RETURNBYSHELF(4),
    RETURNBYGOOD(5);

    private int index;
    private String value;

    ReturnshelfCreateTypeEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
