/*
 * Supplies the password-check request by delegating to the WMS Retrofit API's old-password check,
 * passing stock type and password unchanged.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.modifypsw;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class ModifyPswModel implements IModifyPswContract.Model{
    @Override
    public Observable checkPswRequest(String stockType, String oripass) {
        return RetrofitServiceManager.getWmsApi().checkOldPwd(stockType,oripass);
    }
}
