package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.PtypeBatchRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;

import io.reactivex.Observable;

/**
 * Ties the batch page's view, presenter and model together. The presenter holds the page state as
 * one PTypeBatchPageEntity, and the view reads it back through getResultData.
 */
public interface IPTypeBatchListContract {
    interface Presenter extends IBasePresenter {
        /**
         * 初始化数据
         * @param resultData 要初始化的数据
         */
        void getInitData(PTypeBatchPageEntity resultData);

        /**
         * 获取结果集
         * @return 选择的批次数据
         */
        PTypeBatchPageEntity getResultData();

        /**
         * 查询商品的批次信息
         * @param stockId stockID
         * @param ptypeId ptypeID
         */
        void getShelfPtypeBatchStock(String stockId,String ptypeId);

        /**
         * 可以录入数量当前商品批次轧差数量的更改
         * @param position list位置
         * @param inputBatchQty 当前录入的数量
         * 返回值 录入成功返回true 否则返回false便于显示窗口
         */
        boolean setSelectBatchInputCount(int position,int inputBatchQty);

        /**
         * 实例化批次
         */
        Batch getNewBatch();

        /**
         *添加或者更新批次
         * @param batch 批次信息
         * @param position 更新的list的坐标 如果 position是-1作为新增
         * @return 如果修改成功返回true 否则返回false
         */
        boolean addOrUpdateBatch(Batch batch,int position);

        /**
         * 检查可用批次是否可以释放
         * @return true可以 false不可以
         */
        boolean checkBatchReserveQty();

        /**
         * 提交批次调整结果
         */
        void submitBatch();
    }

    interface View extends IBaseView<Presenter> {
        /**
         * 完成选择
         * 将缓存中的页面数据更新成选择数据
         */
        void finishPage();

        /**
         * 使用数据初始化布局
         * @param resultData 数据
         */
        void initData(PTypeBatchPageEntity resultData);

        /**
         * 显示批次列表
         * @param resultData 批次数据
         */
        void showBatchList(PTypeBatchPageEntity resultData);

        /**
         * Shows a plain message and leaves the page open; use showQueryFailMessage when the page
         * cannot continue.
         */
        void showMessageDialog(String msg);

        /**
         * The activity's implementation closes the page once this message is confirmed.
         */
        void showQueryFailMessage(String msg);
    }

    interface Model extends IBaseModel {

        /**
         * Only the product id is passed; PTypeBatchModel takes the stock from the logged-in user's
         * selected stock.
         */
        Observable queryPtypebatch(String id);

        Observable adjustShelfBatch(PtypeBatchRequestEntity entity);
    }
}
