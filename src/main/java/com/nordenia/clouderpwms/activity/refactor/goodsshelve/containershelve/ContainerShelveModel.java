/*
 * Fetches a container's detail from the WMS API, scoped to the logged-in user's selected stock,
 * and returns it as an untyped RxJava Observable.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class ContainerShelveModel {
    public Observable getContainerDetailById(String containerId) {
        return RetrofitServiceManager.getWmsApi().queryContainerDetail(Common.getLoginInfo().getSelectStock().Id, containerId);
    }
}
