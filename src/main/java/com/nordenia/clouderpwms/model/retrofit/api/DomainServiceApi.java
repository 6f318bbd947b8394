/*
 * Declares one Retrofit GET lookup that sends company and app as query parameters and yields a
 * DomainServiceUrl through an RxJava Observable.
 */
package com.nordenia.clouderpwms.model.retrofit.api;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.DomainServiceUrl;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述： 获取域名的  域名api
 */
public interface DomainServiceApi {

    @GET("domainservice")
    Observable<DomainServiceUrl> getDomainServiceUrl(
            @Query("company") final String company,
            @Query("app") final String app
    );

}
