/*
 * Update states the about screen shows, each carrying a fixed index from 0 to 3 that setIndex can
 * overwrite.
 */
package com.nordenia.clouderpwms.activity.refactor.config.about;

public enum  UpdateStatusEnum {
    HasLatestVersion(0),NoLatestVersion(1),Loading(2),CancelLoading(3);
    private int index;

    private UpdateStatusEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
