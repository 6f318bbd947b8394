package com.nordenia.clouderpwms.activity.refactor.weight;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.weight.bean.UpdateWeightRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.OrderEntity;

import io.reactivex.Observable;

/**
 * MVP contract for the Bluetooth scale weighing screen.
 */
public interface IBluetoothScaleContract {
    /**
     * Both calls return raw Observables. The presenter consumes them as Result<String> and
     * Result<List<FirstWeightInfo>>.
     */
    interface Model extends IBaseModel {
        /**
         * 保存订单重量信息 称重
         * @param entity
         * @return
         */
        Observable updateWeight(UpdateWeightRequestEntity entity);

        /**
         * 获取首重信息
         * @return
         */
        Observable getFirstWeightInfo();
    }

    /**
     * getWeight must return a numeric string because the presenter parses it. requestEditFocus
     * receives BluetoothStateEnum values.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * 展示重量
         * @param weight
         */
        void showWeight(final String weight);

        /**
         * 展示订单信息
         * @param orderEntity
         */
        void showOrderInfo(final OrderEntity orderEntity);

        /**
         * 清空界面相关数据及操作
         */
        void clearPage();

        /**
         * 获取包装耗材信息
         * @return
         */
        String getConsumable();

        /**
         * 获取称重重量
         * @return
         */
        String getWeight();

        /**
         * 显示默认消息窗口
         * @param title
         * @param msg
         */
        void showMessageDialog(String title, String msg);

        /**
         * 秤重重量超过误差范围弹框
         * @param weight:秤重重量
         */
        void showWeightCheckDialog(final String weight);

        /**
         * 打包员弹出框
         * @param names 人员名称
         */
        void shopCheckPopwindow(String[] names);

        /**
         * 展示确认创建返架任务弹框
         * @param msg
         */
        void showConfirmCreateBackOrder(String msg);

        /**
         * 展示首重异常弹窗
         * @param weight 称重重量
         * @param weightError 是否异常
         */
        void showFirstWeightCheckDialog(final String weight,final boolean weightError);

        /**
         * 请求编辑框获取焦点
         * @param resId
         */
        void requestEditFocus(int resId);

        /**
         * 设置打包人员名称
         * @param name
         */
        void setPackagerName(String name);

        /**
         * 显示订单退款/交易异常提示
         * @param isScaleWeight true：退款中/已截停， false：交易异常
         * @param msg
         */
        void showOrderRefundDialog(final boolean isScaleWeight, String msg);
    }

    /**
     * setWeight must be called before GetOrderInfo, or the scanned order is rejected. submitWeight
     * needs an order to have been loaded.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 获取订单信息
         * @param trim
         */
        void GetOrderInfo(String trim);

        /**
         * 提交称重重量到服务器，
         * 1、判断重量是否大于0
         * 2、判断是否设置了对应功能
         * 3、判断包装耗材、打包员是否必填
         * 4、判断重量是否合理
         */
        void updateWeight();

        /**
         * 清空界面数据
         */
        void clearPageData();

        /**
         * 创建返架任务
         */
        void createBackShelfOrder();

        /**
         * 显示打包员选择列表
         */
        void doEtypes();

        /**
         * 根据打包人员编号查询出打包人员名称
         * @param result 扫描的打包人员编号
         */
        void findPackager(String result);

        /**
         * 设置打包人员名称
         * @param result
         */
        void setPackagerName(String result);

        /**
         * 提交称重重量，成功后清空界面数据
         */
        void submitWeight(final String weight, final boolean weightError,  final boolean ignoreAnomaly);

        /**
         * 获取首重信息
         */
        void getFirstWeightInfo();

        /**
         * 检测 首重限制
         */
        void checkFirstWeightDeviation(boolean weightError);

        /**
         * 设置称重重量
         * @param data
         */
        void setWeight(String data);
    }
}
