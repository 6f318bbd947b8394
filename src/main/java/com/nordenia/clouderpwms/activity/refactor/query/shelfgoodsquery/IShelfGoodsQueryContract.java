/*
 * Defines the view, presenter and model roles for looking up the goods stored at one shelf
 * location. The presenter takes scanned text through query and asks the model for shelf stock as
 * an RxJava Observable. It then drives the view to show the shelf, clear the input, report errors
 * or open a batch list. Item positions passed to the presenter index the details of the shelf last
 * shown.
 */
package com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.Observable;

import java.util.List;

public interface IShelfGoodsQueryContract {
    interface View extends IBaseView<Presenter>{
        /**
         * 清空输入框
         */
        void clearScanText();

        /**
         * 显示批次列表
         * @param batchPageEntity
         */
        void showBatchList(PTypeBatchPageEntity batchPageEntity);

        /**
         * 显示消息弹框
         * @param title
         * @param msg
         */
        void showMessageDialog(String title, String msg);

        /**
         * 显示货位商品详情
         * @param shelfEntity
         */
        void showShelfData(ShelfEntity shelfEntity);
    }

    interface Presenter extends IBasePresenter{
        /**
         * 查询货位信息
         * @param msg
         */
        void query(String msg);

        /**
         * 点击商品
         * @param position
         */
        void OnPtypeItemClick(int position);

        /**
         * 清除商品和货位的关系
         * @param position
         */
        void clearGoodsShelf(int position);
    }

    /**
     * Returns a list because the lookup answers with a list, and the presenter keeps only its
     * first entry.
     */
    interface Model extends IBaseModel{

        /**
         * 获取货位商品详情
         * @param name
         * @return
         */
        Observable<Result<List<ShelfEntity>>> getShelfStock(String name);
    }


}
