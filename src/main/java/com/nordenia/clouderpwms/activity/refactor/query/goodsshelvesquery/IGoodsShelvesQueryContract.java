/*
 * Pairs the presenter operations for the shelf-stock screen with the view callbacks they drive.
 * The operations cover product lookup, shelf-stock loading, clearing a shelf link, applying batch
 * edits and submitting adjustments. The view receives product, book-stock and shelf data, dialogs
 * and the close request, and the presenter receives user actions.
 */
package com.nordenia.clouderpwms.activity.refactor.query.goodsshelvesquery;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class IGoodsShelvesQueryContract {
    interface Presenter extends IBasePresenter{
        /**
         * When a code matches several products, the view gets showGoodsSelectDialog, and the
         * chosen product goes to getGoodsStock.
         */
        void getGoodsInfo(String code);

        /**
         * 查询指定商品的货位库存
         */
        void getGoodsStock(BaseSkuDetailEntity goods);

        /**
         * 清除当前货位和商品之间的联系
         */
        void clearGoodsShelf(int position);

        /**
         * 获取全部货位总库存
         */
        int getTotalStorage();

        /**
         * 更新货位实际库存和批次实际库存
         */
        void updateShelfList(PTypeBatchPageEntity pTypeBatchPageEntity);

        /**
         * 检测并提交库存调整
         */
        void checkSubmitData();
        /**
         * Sends the put-down and put-in lists built by the last checkSubmitData call, so that call
         * must come first.
         */
        void submitAdjustData();

        /**
         * 数据是否调整
         */
        boolean isStorageAdjust();
    }

    interface View extends IBaseView<Presenter>{
        /**
         * 显示商品相关信息
         */
        void showGoodsInfo(BaseSkuDetailEntity goods,int totalStorage);

        /**
         * 更新当前商品库存
         */
        void updateInventoryQty(String totalQty);

        /**
         * 展示货位信息
         */
        void showShelfData(BaseSkuDetailEntity goods, List<GoodsStorage> shelfList);

        /**
         * Receives the book quantity in base units with the base unit name, before the goods info
         * and shelf list are shown.
         */
        void updatePagerStorageQty(int qty,String unitName);

        /**
         * Receives every product that matched a scanned code when there is more than one.
         */
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsList);

        /**
         * 没有需要调整的数据时 关闭当前Activity
         */
        void finishActivity();

        /**
         * 通用消息提示框
         */
        void showMessageDialog(String title,String msg);

        /**
         * 显示提交调整库存弹框
         */
        void showSubmitAdjustDialog();

        /**
         * 调整货位库存完成
         */
        void showFinishDialog(String msg);
    }
}
