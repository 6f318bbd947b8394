package com.nordenia.clouderpwms.activity.refactor.picktask.enums;

/**
 * What a pick submit (or the put-down before it) goes on to do: keep picking on the next shelf,
 * move to the next shelf, finish (with or without printing, planned or actual quantity) or hang
 * the task up. The value is only compared inside the app; it is never sent to the server.
 */
public enum SubmitPickTypeEnum {
    KEEPPICK(0),
    NEXTSHELF(1),
    PICKED(2),
    PRINTPICKED(3),
    PICKLESS(4),
    PRINTPICKLESS(5),
    HANGPICK(6),
    ;

    private final int value;

    SubmitPickTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
