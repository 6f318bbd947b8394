/*
 * Lists the options of a selection dialog. Each option carries an index from 0 to 8 that follows
 * its declaration order.
 */
package com.nordenia.clouderpwms.activity.refactor.main;

/**
 * 对话框选择项 枚举
 */
public enum PersonSelectItemsEnum {
    ModifyPsw(0),
    SetGeusture(1),
    SetPrint(2),
    SetPrintFunction(3),
    SwitchAccount(4),
    PickModelSelect(5),
    SignOut(6), // 退出登录
    About(7),
    ApiTest(8);

    private int index;

    PersonSelectItemsEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Changes the index on the single shared constant, so every later reader of that constant sees
     * the new value.
     */
    public void setIndex(int index) {
        this.index = index;
    }

}
