/*
 * Implements the system-config model contract, taking the request callback declared in IBaseModel.
 */
package com.nordenia.clouderpwms.activity.refactor.system;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;

public class SystemConfigModel implements ISystemConfigContract.Model {

    @Override
    public void getSystemConfig(IBaseModel.IRequestCallback callback) {
    }
}
