/*
 * Supplies draft data of type T, its HangeTypeEnum key and an auto-load flag, and accepts restored
 * data.
 */
package com.nordenia.clouderpwms.activity.refactor;

import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

public interface IDraftActivity<T> {

    boolean autoLoadDraftData();

    HangeTypeEnum getDraftKey();

    T getNeedToSaveDraftData();

    void setDraftData(T draftData);
}
