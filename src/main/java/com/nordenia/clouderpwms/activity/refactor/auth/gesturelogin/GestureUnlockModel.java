/*
 * Gives the gesture screen its two network calls, gesture login and password change, by passing
 * each to the shared Retrofit WMS API and returning the resulting Observable.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin;

import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class GestureUnlockModel implements IGestureUnlockContract.Model {
    @Override
    public Observable loginByDraw(LoginRequestEntity loginRequestEntity) {
        return RetrofitServiceManager.getWmsApi().loginByDraw(loginRequestEntity);
    }

    @Override
    public Observable modifyPsw(String oldPsw, String newPsw, String type) {
        return RetrofitServiceManager.getWmsApi().changePassword(oldPsw, newPsw, type);
    }
}
