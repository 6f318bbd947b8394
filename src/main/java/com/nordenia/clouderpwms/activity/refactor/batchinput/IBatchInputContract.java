package com.nordenia.clouderpwms.activity.refactor.batchinput;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;

import java.util.List;

/**
 * Describe: 录入批次相关的接口类
 */

public interface IBatchInputContract {

    interface Model extends IBaseModel {

    }

    /**
     * showBatchList gets the presenter's summed batch qty as total, the goods' base unit name and
     * its unit list.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * Describe: 显示批次列表
         *
         * @param list 批次列表
         */
        void showBatchList(List<Batch> list, int total, String baseUint, List<UnitRateEntity> listUnit);

        /**
         * Describe: 弹出生成批次详情的小窗
         *
         * @param batch 批次实体类
         */
        void showBatchInputPopWindow(Batch batch);

        /**
         * Describe: 弹消息窗口
         *
         * @param message 消息内容
         */
        void showMsgDialog(String type, String message);

        /**
         * Describe: 返回到上一个界面
         *
         * @param goods 商品
         */
        void back(ReceiptGoodsDetailEntity goods);
    }

    /**
     * setGoods must run before the other calls, since they all read mGoods and its batch list.
     */
    interface Presenter extends IBasePresenter {
        /**
         * Describe: 传入需要生成批次信息的商品实体类
         *
         * @param goods 商品实体类
         */
        void setGoods(ReceiptGoodsDetailEntity goods);

        /**
         * Describe: 删除一个批次信息
         */
        void deleteBatch(int index);

        /**
         * Describe: 添加或更新一个批次信息
         *
         * @param batch 一个批次信息
         */
        boolean addOrUpdateBatch(Batch batch, int oldQty);

        /**
         * Describe: 选中一个批次，弹出批次详情的小窗口
         */
        void selectBatch(int index);

        /**
         * Describe: 提交录入的批次，返回上一个界面
         */
        void submitBatchInput();

        /**
         * Describe: 生成一个新的批次
         *
         * @return 新的批次
         */
        Batch getNewBatch();
    }
}
