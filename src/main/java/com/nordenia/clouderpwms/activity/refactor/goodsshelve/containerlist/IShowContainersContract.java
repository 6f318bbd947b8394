/*
 * Defines the three roles of the container-list screen. The model returns one page of containers
 * as an untyped Observable. The presenter handles paging, item taps and lookups by scanned code.
 * The view draws the list, starts shelving, shows messages and stops the refresh or load-more
 * indicator.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.Container;

import io.reactivex.Observable;

import java.util.List;

public interface IShowContainersContract {
    interface Model extends IBaseModel{
        /**
         * The Observable is raw, so each caller has to state the element type it subscribes with.
         */
        Observable getContainerList(int pageIndex);
    }

    interface Presenter extends IBasePresenter {
        void getContainerList(int pageIndex);

        void clickContainerItem(int position);

        void startShelve(String containerCode);

        void loadMore();

        void refreshList();

    }

    interface View extends IBaseView {
        void showContainers(List<Container> containers);

        /**
         * The presenter calls this with either a container's code and id, or a shelf's full name
         * and id when the code was found by a server query.
         */
        void startShelveByType(String containerCode, String containerId);

        void showMsgDialog(String title, String msg);

        /**
         * true ends the pull-to-refresh indicator and false ends the load-more indicator. The
         * presenter passes true only for page 0.
         */
        void endRefreshOrLoadMore(boolean isRefresh);

    }
}
