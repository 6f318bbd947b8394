/*
 * Names the source of a message-dialog click: the four custom buttons carry indexes 1 to 4 and the
 * outside area carries 5.
 */
package com.nordenia.clouderpwms.view;

public enum MsgDialogBtnSelectTypeEnum {
    Custom1(1),
    Custom2(2),
    Custom3(3),
    Custom4(4),
    EmptyArea(5);


    private int index;

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    //括号中传入常量调用的是含参的构造函数
    private MsgDialogBtnSelectTypeEnum(int index) {
        this.index = index;
    }
}
