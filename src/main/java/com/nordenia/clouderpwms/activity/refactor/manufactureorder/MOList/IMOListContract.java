/*
 * Declares the view, model and presenter roles of the MO list screen. The presenter calls the
 * model for RxJava Observables, then pushes rows, messages and navigation back to the view, which
 * forwards user actions to the presenter.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.molist.MODeleteRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;

public class IMOListContract {

    interface View extends IBaseView<Presenter> {

        void showList(List<MOEntity> moEntityList);

        void complateLoadData();

        void startActivity(String moCode);

        void showMessage(String s);

    }

    public interface Model extends IBaseModel {
        /**
         * The presenter passes a page number that starts at 0 and a page size of 20, together with
         * the selected stock id and the search keyword.
         */
        Observable getList(String stockId, String keyword,int pageIndex,int pageSize);

        Observable deleteList(MODeleteRequestEntity entity);

        Observable getDetails(String vchCode);

        Observable<Result<String>> finishMO(String vchcode);
    }

    interface Presenter extends IBasePresenter {
        void refreshData(String keyword);

        void loadData(String keyword,boolean isLoadMore);

        void delete();

        /**
         * When isDoPick is true, the first checked row is used. When it is false, vchCode is
         * opened directly.
         */
        void doPick(boolean isDoPick, String vchCode);
    }
}
