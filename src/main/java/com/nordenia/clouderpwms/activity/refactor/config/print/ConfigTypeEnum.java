/*
 * Tags each of the four printer address and port fields with an integer index that the settings
 * presenter matches to choose which field to update.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

public enum ConfigTypeEnum {
    CAINIAOIP(0),
    RWXIP(1),
    CAINIAOPORT(2),
    RWXPORT(3);

    private int index;

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    ConfigTypeEnum(int index) {
        this.index = index;
    }
}
