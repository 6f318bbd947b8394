/*
 * Thin model that returns Retrofit Observables for password login, the verification-code image and
 * the company host lookup. It neither picks schedulers nor subscribes; the presenters that call it
 * do both.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.login;

import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.ValiCodeEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class LoginModel implements ILoginContract.Model {
    @Override
    public Observable doLogin(LoginRequestEntity entity) {
        return RetrofitServiceManager.getWmsApi().doLogin(entity);
    }

    @Override
    public Observable<ResponseBody> requestValicode(ValiCodeEntity entity) {
        return RetrofitServiceManager.getWmsApi().getValiCode(entity);
    }

    @Override
    public Observable getDomainService(String companyName, String logintype) {
        // The host lookup uses the separate domain-service API, not the WMS API used by the other
        // two calls.
        return RetrofitServiceManager.getDomainServiceApi().getDomainServiceUrl(companyName,logintype);
    }
}
