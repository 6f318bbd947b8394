/*
 * Groups the pieces of the report screen: the presenter starts a fetch, the model supplies the
 * server result as an Observable, and the view is handed either a converted ReprotFormEntity or an
 * error message.
 */
package com.nordenia.clouderpwms.activity.refactor.reportform;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReprotFormEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.reportform.ReportFormReturnEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.Observable;

public class IReportFormQueryContract {
    interface Presenter extends IBasePresenter {
        void getReportForm();
    }

    interface View extends IBaseView<Presenter> {

        /**
         * Receives counts already flattened by the presenter, not the raw server entity.
         */
        void showReportForm(ReprotFormEntity data);

        void showErrorMsg(String msg);

    }

    interface Model extends IBaseModel {
        Observable<Result<ReportFormReturnEntity>> doReportForm();
    }
}
