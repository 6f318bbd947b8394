/*
 * Declares the model contract for loading system configuration through a request callback.
 */
package com.nordenia.clouderpwms.activity.refactor.system;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;

public interface ISystemConfigContract {

    interface Model extends IBaseModel {
        void getSystemConfig(IRequestCallback callback);
    }
}
