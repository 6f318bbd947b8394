/*
 * Builds a request for one page of containers in the warehouse stock currently selected at login
 * and returns the Retrofit Observable for it. The status filter, the empty-shelf exclusion and the
 * page size are fixed, and only the page index varies.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist;

import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.ContainerRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class ShowContainerModel implements IShowContainersContract.Model {
    @Override
    public Observable getContainerList(int pageIndex) {
        ContainerRequestEntity containerRequestEntity = new ContainerRequestEntity();
        // The login info must already hold a selected stock, since its Id is read here without a
        // check.
        containerRequestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        containerRequestEntity.setContainerstatus("1");
        containerRequestEntity.setExceptEmptyOrZeroShelf("true");
        // A fixed page size of 10 means the presenter grows its list by at most ten rows per
        // load-more.
        containerRequestEntity.setPagesize("10");
        // The index is sent as text. The presenter starts at 0 for a refresh and adds 1 for each
        // load-more.
        containerRequestEntity.setPageindex(""+pageIndex);
        // The request goes out only when the returned Observable is subscribed to, which the
        // presenter does on an IO thread.
        return RetrofitServiceManager.getWmsApi()
                .queryContainerList(containerRequestEntity);
    }
}
