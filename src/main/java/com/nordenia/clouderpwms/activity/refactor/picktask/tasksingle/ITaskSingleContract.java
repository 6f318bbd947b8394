package com.nordenia.clouderpwms.activity.refactor.picktask.tasksingle;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;
import java.util.Map;

/**
 * 拣货任务 非波次ITaxkContract
 */
public interface ITaskSingleContract {
    /**
     * Presenter for picking without waves. The final on the submitByType parameter has no effect
     * on implementations, and the parameter is an int with no allowed values declared here, so
     * callers and implementations must agree on them. getHangDraftData is the only method that
     * returns a value. Several signatures match ITaskRouteContract.Presenter but are declared
     * separately.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 根据输入条码，获取商品信息
         * @param barcode               条形码
         */
        void getGoodsInfo(String barcode);

        /**
         * 查找当前商品在路由列表中 所在行、包装的位置
         * @param goodsDetailEntity     商品信息
         */
        void findGoodsInRoutedList(BaseSkuDetailEntity goodsDetailEntity) ;

        /**
         * 拣货完成后 提交
         * @param isNextShelf            是否是下一货位，分别调用不同的提交接口
         */
        void submitByType(final int isNextShelf);




        /**
         * 更改商品数量
         * @param qty                   数量
         */
        void updateGoods(String qty);

        /**
         * 点击下一货架,并判断拣货数量是否输入完整，
         * 是则提交数据，否则提示用户调整
         */
        void nextShelf(String containerBarcode);


        /**
         * 点击切换货位的缺货按钮
         * @param shelfNumber
         */
        void setOffPicked(String shelfNumber);

        /**
         * 获取拣货计划
         */
        void getPickRoutedPlan();

        //加载草稿参数
        void loadHangDraft();

        //获取草稿
        PickHangeRecordEntity getHangDraftData();

        //挂起草稿
        void hangupWaveTask();


        /**
         * 退出拣货界面
         */
        void backHandler();

        //放弃波次
        void cancelWave(boolean isRoutedPlan);


    }

    /**
     * View for picking without waves. When a barcode matches more than one product,
     * showGoodsSelectDialog lets the user choose one. changeNextBtnStatus receives the current
     * row, the row after it, the product, its packing map and the next shelf number.
     * changeStatusByEmptyRouted covers the case with no pick rows left.
     */
    interface View extends IBaseView<ITaskSingleContract.Presenter> {

        /**
         * 显示扫码错误提示
         * @param msg
         */
        void showErrorMsg(String msg);

        /**
         * 显示未拣数量大于计划拣货数量对话框
         * @param msg
         */
        void showErrorMsgDialog(String msg);

        /**
         * 商品切换对话框  当条码匹配了多个商品时，由用户指定
         * @param goodsEntityList
         */
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsEntityList);

        /**
         * 设置拣货数量
         * @param qty 数量
         */
        void setPickedValue(String qty);

        /**
         * 切换货位提示缺货对话框
         * @param title
         * @param message
         */
        void showMsgDialog(String title, String message);

        /**
         * 设置“拣货”按钮显示 为拣货完成“提交”
         */
        void modifyBtnText();

        /**
         * 下一货位后 清空条码输入框
         */
        void clearEditText();

        /**
         * 根据拣货商品行信息，设置下一货位与 拣货按钮的显示
         * @param pickDetailReturnEntity            当前拣货行信息
         * @param nextPickReturnEntity              当前拣货行信息的下一行
         * @param goodsDetailEntity                 当前拣货行的商品信息
         * @param goodsEntity                       当前拣货行的商品的包装信息
         * @param nextshelf                         拣货行信息的下一拣货货位号
         */
        void changeNextBtnStatus(PickDetailReturnEntity pickDetailReturnEntity, PickDetailReturnEntity nextPickReturnEntity, PickDetailEntity goodsDetailEntity, Map<String, String> goodsEntity, String nextshelf);

        /**
         * 当拣货行为0 跳转界面
         */
        void changeStatusByEmptyRouted();

        //显示提交拣货信息对话框
        void showSubmitPickDataDialog(boolean isReturnToMain);

        //显示打印
        void showPrinterDialog(String printerType, List<String> printerItems, String lastSelectedPrinter);

        //显示提交数据失败对话框
        void showUpdataPickDiaolog(String msg);

        //显示波次路由失败对话框
        void showRoutePlanFailDialog(final String errorMessage, String title, String waveAssemblyCode);

        //放弃波次
        void showAbondonWaveDialog(String title, String msg, String code);

        //主动返回主页面
        void turnToMainPage();

        //退出拣货
        void showBackDiaolog(boolean isRoutedPlan);

        //取消波次订单提交结果
        void showCancelWaveSuccess();
    }
}
