package com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.bean.GoodsShelfCheckHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Groups the view, presenter and model interfaces of the goods shelf check page.
 */
public class IGoodsShelvesCheckContract {
    /**
     * The presenter calls these from observers running on the main thread.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * 显示扫描商品信息
         *
         * @param skuDetailEntity 扫描商品信息
         * @param storage         当前扫的商品的库存
         */
        void showGoodsInfo(BaseSkuDetailEntity skuDetailEntity, int storage);

        /**
         * 显示点击事件的数量输入框
         *
         * @param position 点击的位置
         * @param checkQty 当前盘点数量
         */
        void showNumInputDialog(int position, int checkQty);

        /**
         * 显示条码查询到多个商品
         *
         * @param list 商品信息
         */
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> list);

        /**
         * 提交成功的弹窗
         */
        void showSubmitSuccessDialog();

        /**
         * 弹出提示信息
         */
        void showMessageDialog(String title, String msg);

        /**
         * 盘点已经被完成,退出页面
         *
         * @param msg 信息
         */
        void showFinishDialog(String msg);

        /**
         * 显示货位信息
         *
         * @param dataList 数据
         */
        void showShelfData(List<GoodsStorage> dataList);

        /**
         * 清空页面扫描的商品信息
         */
        void clearGoodsInfo();

        /**
         * 跳转到批次盘点页面
         *
         * @param batchEntities 跳转所需参数
         */
        void startBatchInputActivity(PTypeBatchPageEntity batchEntities);
    }

    /**
     * getGoodsInfo treats a scan as a shelf code while a goods is current, and otherwise as a
     * goods barcode.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 条码解析
         *
         * @param code 传入的条码或者货位码
         */
        void getGoodsInfo(String code);


        /**
         * 解析成功,请求货位码
         *
         * @param shelfCode 货位码
         */
        void getShelfInfo(String shelfCode);

        /**
         * 获取商品库存,是否有自动填充库存
         *
         * @param goods 选中的商品
         */
        void getGoodsStock(BaseSkuDetailEntity goods);

        /**
         * 修改指定货位的盘点数量
         *
         * @param position 位置
         * @param qty      数量
         */
        void updateShelfQty(int position, double qty);

        /**
         * 获取指定位置的货位数据
         * @param shelfPutQty 位置
         */
        GoodsStorage getShelfCheckPutQty(int shelfPutQty);

        /**
         * 提交盘点数据
         */
        void submitData();

        /**
         * 设置草稿数据
         */
        void setDraftData(GoodsShelfCheckHolder holder);

        /**
         * 获取当前商品信息
         */
        GoodsItemEntity getCurrentGoods();

        /**
         * Returns the live list. getGoodsStock and setDraftData replace it with another list
         * object, so callers should not keep the reference.
         */
        List<GoodsStorage> getDataList();

        /**
         * 点击显示事件
         * @param position 点击的下标
         */
        void onItemClick(int position);

        /**
         * 处理批次输入结果
         * @param batchPageResultEntity 录入结果数据
         */
        void handleBatchInputResult(PTypeBatchPageEntity batchPageResultEntity);

        /**
         *返回当前列表是否为空
         */
        boolean isCheckListEmpty();
    }

    interface Model extends IBaseModel {
        /**
         * Takes the selected stock id and the detail rows as a JSON array string. The presenter
         * subscribes to it as Result<Object>.
         */
        Observable submit(String id, String s);
    }
}
