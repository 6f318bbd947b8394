/*
 * Defines how the manufacture-order product list screen and its presenter talk to each other. The
 * view asks the presenter to load an order, look up a barcode, resolve a chosen product, submit
 * and redraw. The presenter answers through the view's display, navigation, message and close
 * callbacks.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class IMOProductListContract {
    /**
     * Requests the screen sends. In the shown implementation, scan lookup, submit and reload all
     * work on the order that initMOData loaded.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 初始化单据数据
         * @param vchcode
         */
        void initMOData(String vchcode);

        /**
         * 根据条码查询商品上架页商品
         * @param goodCode
         */
        void scanGoodCode(String goodCode);

        /**
         * 提交数据
         */
        void submitData();

        /**
         * 商品查询接口商品信息
         * @param entity
         */
        void findPickPTypeItem(BaseSkuDetailEntity entity);

        /**
         * 刷新数据
         */
        void reloadData();
    }

    /**
     * Callbacks the presenter drives. showGoodsSelectDialog is used when one barcode matches
     * several products. finishPage shows a message and closes the screen once it is confirmed.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * 显示数据
         * @param entity
         */
        void showData(MOEntity entity);

        /**
         * 跳转到商品拣货页
         */
        void showPickPage(MOPTypeEntity entity);

        /**
         * 信息提示
         */
        void showMessage(String msg);

        /**
         * 显示商品选择对话框
         */
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodList);

        /**
         * 清除条码
         */
        void clearBarcode();

        /**
         * 完成页面
         */
        void finishPage(String msg);
    }
}
