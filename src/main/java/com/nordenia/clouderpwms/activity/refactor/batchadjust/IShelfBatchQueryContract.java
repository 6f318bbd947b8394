/*
 * Defines the MVP contract for looking up a shelf and its batch-managed goods. The model fetches
 * shelf stock for scanned text, and the presenter runs that lookup and opens a batch page for a
 * chosen row. The view shows the results, dialogs and navigation.
 */
package com.nordenia.clouderpwms.activity.refactor.batchadjust;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;

public class IShelfBatchQueryContract {

    interface Model extends IBaseModel{
        Observable<Result<List<ShelfEntity>>> getShelfStock(String scanStr);
    }

    interface View extends IBaseView<Presenter>{

        void showShelfData(ShelfEntity entity);

        void showMessageDialog(String title,String message);

        void clearScanText();

        void showMsgDialog(String title,String message);

        void turnToBatchPage(PTypeBatchPageEntity entity);
    }

    interface Presenter extends IBasePresenter{
        void query(String loc);

        /**
         * position indexes the detail list the view last showed for the loaded shelf.
         */
        void turnToBatchPage(int position);
    }

}
