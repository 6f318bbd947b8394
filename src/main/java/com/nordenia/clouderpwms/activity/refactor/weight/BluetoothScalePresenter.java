/*
 * Runs the weighing screen for a Bluetooth scale. A scanned barcode fetches the order, which is
 * accepted only after a weight has been set through setWeight. Accepting it checks the order
 * status, then runs updateWeight. updateWeight checks that an order is loaded, that the weight is
 * positive, and that any required packager and packing consumable are present. It then compares
 * the weight with the order's expected product weight and with the carrier's first weight, and
 * either asks the view to confirm or submits. The scanned code, loaded order, weight and packager
 * name are kept across these calls until a successful submit clears them. The operator list loads
 * from the constructor, and carrier first weights load only after getFirstWeightInfo is called.
 */
package com.nordenia.clouderpwms.activity.refactor.weight;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.BarcodeQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryOrderForEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.DeliverGoodsModel;
import com.nordenia.clouderpwms.activity.refactor.weight.bean.UpdateWeightRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.GoodsShelvesReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.OrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.weight.FirstWeightInfo;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one weighing at a time; each network result is observed on the Android main thread before
 * it touches these fields.
 */
public class BluetoothScalePresenter extends BasePresenter implements IBluetoothScaleContract.Presenter {

    /**
     * The scanned barcode, not the order id; it is sent as the keyword on submit and used for the
     * return-shelf task, and it is set on both the success and the error path of GetOrderInfo.
     */
    private String orderNumber;
    /**
     * Null until a scan succeeds with a weight present, and null again after clearPageData; the
     * deviation helpers read it, so they run only after updateWeight's null check.
     */
    private OrderEntity orderEntity;
    /**
     * Latest scale reading from setWeight; emptied after a successful submit, and GetOrderInfo
     * rejects scans while it is null or empty.
     */
    private String mWeight;
    /**
     * Kept across clearPageData when pke_mode is not 0; empty makes submitWeight send packager id
     * "0".
     */
    private String packagerName; // 包装人员名称
    /**
     * Replaced wholesale by the operator request started in the constructor; it stays empty until
     * that request returns, so findPackager and doEtypes see no operators before then.
     */
    private List<EtypesEntity> mCheckList = new ArrayList<>();
    /**
     * Null until getFirstWeightInfo succeeds; while null or empty the first weight is 0 and the
     * first-weight check never fires.
     */
    private List<FirstWeightInfo> mFirstWeightInfos;//首重信息
    private IBluetoothScaleContract.View mView;
    private IBluetoothScaleContract.Model mModel;

    /**
     * Starts loading the operator list at once so packager lookups work by the time a parcel is
     * weighed.
     */
    public BluetoothScalePresenter(IBluetoothScaleContract.View view){
        mView = view;
        mModel = new BluetoothScaleModel();
        getPackagerNames();
    }

    /**
     * 扫描到条码，获取订单信息进行验证
     * @param barcode 物流公司条码/订单号
     */
    @Override
    public void GetOrderInfo(final String barcode) {
        // Asks only for the order, for the ScaleWeight purpose, with an empty final argument.
        Observable<Result<GoodsShelvesReturnEntity>> observable =
                BarcodeQueryModel.getOrderInfo(barcode, BarcodeQueryOrderForEnum.ScaleWeight, BarcodeQueryTypeEnum.OnlyOrder, "");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<GoodsShelvesReturnEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<GoodsShelvesReturnEntity> result) {
                        // 未查到数据
                        if (null == result.getResult()) {
                            MyApplication.getInstance().playFailSound();
                            mView.showMessageDialog("失败,", "没有查到相关数据");
                            return;
                        }

                        // 未获取到重量
                        if (StringUtils.isNullOrEmpty(mWeight)) {
                            MyApplication.getInstance().playFailSound();
                            mView.showMessageDialog("", "请先称重再扫描订单/物流单");
                            return;
                        }

                        orderNumber = barcode;

                        // 初始化界面数据
                        initPageData(result.getResult().Order);

                        // 订单处于退款/异常状态时提示是否继续
                        if (isOrderStatusRefound()){
                            MyApplication.getInstance().playFailSound();

                            if (Integer.parseInt(result.getResult().Order.OrderFormStatus) == com.nordenia.clouderpwms.network.ResponseCode.ORDER_TRADE_ERROR){
                                mView.showOrderRefundDialog(false, "当前订单交易异常，是否继续提交？");
                            } else {
                                mView.showOrderRefundDialog(true, "当前订单退款中/已经操作截停，是否继续提交？");
                            }
                        }else { // 订单状态 无异常，则调用称重接口
                            // A normal status goes straight into updateWeight's checks using the
                            // weight already set.
                            updateWeight();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        MyApplication.getInstance().playFailSound();
                        // Stored even on failure so that createBackShelfOrder, run after the
                        // confirm dialog, acts on the scanned code.
                        orderNumber = barcode;
                        final int errorCode = e.getErrorCode();
                        final String msg = e.getMsg();

                        // For stock type "0" every error shows a plain message; other stock types
                        // offer a follow-up only for the four listed error codes.
                        if (Common.getLoginInfo().getSelectStock().stockType.equals("0")) {
                            mView.showMessageDialog("失败,", msg);
                        } else {
                            if (errorCode == ResponseCode.ORDER_EXCEPTION ||
                                    errorCode == ResponseCode.REFUNDING ||
                                    errorCode == ResponseCode.REFUNDS ||
                                    errorCode == ResponseCode.ORDER_DELETE) {
                                String message = "";
                                // The wording depends on whether return shelving is enabled, but
                                // both cases open the same confirm dialog.
                                if (Common.getSystemConfigData().isIsopenreturnshelf()) {
                                    message = msg + "，是否创建返架任务？";
                                } else {
                                    message = msg + "，是否取消发货";
                                }

                                mView.showConfirmCreateBackOrder(message);
                            } else {
                                mView.showMessageDialog("失败,", msg);
                            }
                        }
                    }
                });
    }

    /**
     * 判断订单状态 是否处于退款/异常状态
     *
     * @return
     */
    private boolean isOrderStatusRefound() {
        // A missing status counts as normal, so the order goes on to weighing.
        if (StringUtils.isNullOrEmpty(orderEntity.OrderFormStatus)) { // 为空返回false
            return false;
        }

        if (!StringUtils.isNullOrEmpty(orderEntity.OrderFormStatus)) {
            int status = Integer.parseInt(orderEntity.OrderFormStatus);
            // Exception, refunding, refund-requested and trade-error statuses all count as
            // flagged.
            if (status == com.nordenia.clouderpwms.network.ResponseCode.ORDER_EXCEPTION || //异常状态
                    status == com.nordenia.clouderpwms.network.ResponseCode.REFUNDING || //退款状态
                    status == com.nordenia.clouderpwms.network.ResponseCode.LOCK_REFUNDING || //锁定退款，即申请退款状态
                    status == com.nordenia.clouderpwms.network.ResponseCode.ORDER_TRADE_ERROR) //交易异常
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 上传订单重量
     */
    @Override
    public void updateWeight() {
        // 判断是否已经录入订单
        if (null == orderEntity) {
            ToastUtil.show("请录入要称重的订单！");
            return;
        }

        // An unparsable cached weight becomes 0, which sends it to the view fallback below.
        double dWeight = 0;
        try {
            dWeight = Double.parseDouble(mWeight);
        } catch (NumberFormatException e) {
            dWeight = 0;
        }

        // 判断是否获取到重量
        if (mWeight.startsWith(".")) { // 小数点开头
            ToastUtil.show("重量错误，请重新称重！");
            return;
        }

        // A zero cached weight is replaced by the view's current reading and written back to
        // mWeight, so the checks and submit below use it; for example, cached "abc" gives 0, the
        // view gives "1.25", and mWeight becomes "1.25".
        if (dWeight == 0) {
            mWeight = mView.getWeight();
            dWeight = Double.parseDouble(mView.getWeight());
        }

        // Zero or negative readings from the view also stop here.
        if (dWeight <= 0) {
            ToastUtil.show("未获取到包裹重量！");
            return;
        }

        // 判断是否开启打包人员
        if (Common.getSystemConfigData().isInputweight_packetype()) {
            // 已经开启打包人员功能，必须选择打包员
            if (StringUtils.isNullOrEmpty(packagerName)) {
                mView.showMessageDialog("", "请扫描/选择打包员");
                // Moves focus to the packager scan field so the next scan fills it.
                mView.requestEditFocus(BluetoothStateEnum.PACKAGER_CAMERA_SCAN.getValue());
                return;
            }
        }

        // 判断是否开启包装耗材配置
        if (Common.getSystemConfigData().isInputweight_comment()) {
            String comment = mView.getConsumable();
            if (StringUtils.isNullOrEmpty(comment)) {
                mView.showMessageDialog("", "请扫描包装耗材");
                // Moves focus to the consumable scan field.
                mView.requestEditFocus(BluetoothStateEnum.CONSUMABLE_CAMERA_SCAN.getValue());
                return;
            }
        }

        // 判断是否开启秤重重量判断
        if (this.isWeightDeviation(mWeight)) {
            // 判断当前用户是否可以忽略异常
            if (Common.getSystemConfigData().getUserPowers().isIgnoreweightcheck()) {
                mView.showWeightCheckDialog(mWeight);
            } else {
                // 无法忽略异常
                mView.showMessageDialog("", "称重重量异常，请返回重新称重");
            }
        } else if (this.isFirstWeightDeviation(mWeight)) {
            // Users without the ignore-weight-check power are blocked in both deviation cases
            // instead of being offered a dialog.
            if (Common.getSystemConfigData().getUserPowers().isIgnoreweightcheck()) {
                mView.showFirstWeightCheckDialog(mWeight, false);
            } else {
                mView.showMessageDialog("", "称重首量异常，请返回重新称重");
            }
        } else {
            // Reached only when neither deviation applies, so both flags are false.
            this.submitWeight(mWeight, false, false);
        }
    }

    /**
     * 判断秤重重量 允许的误差是否在设置的范围内
     * @param mWeight
     * @return true：测量重量在误差值以外， false：误差值以内
     */
    private boolean isWeightDeviation(String mWeight) {
        /* 判断是否开启秤重重量判断（子运单不判断） */
        if (!orderEntity.isChildFreight && Common.getSystemConfigData().isIsweightcheck()) {
            BigDecimal weight = new BigDecimal(mWeight);
            final double aDouble = weight.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The setting is a percentage: 5 becomes 0.05.
            double mError = Common.getSystemConfigData().getWeightdeviation() / 100.0;

            // The difference is taken relative to the measured weight: expected 1.0, measured 1.2
            // gives |1.0 - 1.2| / 1.2 ≈ 0.167, which is above 0.05, so it returns true.
            if (Math.abs((orderEntity.PTypeWeight.doubleValue() - aDouble) / aDouble) > mError) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断 称出来的重量是否超过了物流公司的首重
     * @param mWeight 称出来的重量
     * @return true：超出首重， false：没有超出
     */
    private boolean isFirstWeightDeviation(String mWeight) {
        // With no first weight for this carrier there is nothing to exceed.
        if (getFirstWeight() == 0) {
            return false;
        }

        // 开启首重限制
        if (Common.getSystemConfigData().isIsweightcheckbyfreight()) {
            final double weight = new BigDecimal(mWeight).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
            // For example, a first weight of 1.0 and a measured 1.05 returns true; exactly 1.0
            // returns false.
            return weight > getFirstWeight();
        }

        return false;
    }

    /**
     * 根据物流公司ID 获取物流公司的首重信息
     * @return
     */
    private double getFirstWeight() {
        if (null == mFirstWeightInfos || mFirstWeightInfos.size() == 0) {
            return 0;
        } else {
            for (FirstWeightInfo info : mFirstWeightInfos) {
                // Matches the carrier by the order's freight bill id; the first match wins, and no
                // match gives 0.
                if (info.getBtypeid().equals(orderEntity.getFreightBillId())) {
                    return info.getBtypeFirstFreight();
                }
            }
        }
        return 0;
    }

    /**
     * 清除页面中所有缓存的数据
     */
    @Override
    public void clearPageData() {
        orderEntity = null;
        // With pke_mode 0 the packager is cleared per order; any other value keeps it for the next
        // parcel. mWeight is not touched here.
        if (Common.getSystemConfigData().getPke_mode() == 0) {
            // 未开启打包员记忆，则清除
            packagerName = "";
        }

        orderNumber = "";
        mView.clearPage();
    }

    /**
     * 初始化界面相关信息
     *
     * @param mOrder
     */
    private void initPageData(OrderEntity mOrder) {
        orderEntity = mOrder;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * 确认 创建返架任务并取消订单
     */
    @Override
    public void createBackShelfOrder() {
        // orderNumber is normally set by GetOrderInfo's error path just before the confirm dialog.
        if (StringUtils.isNullOrEmpty(orderNumber)) {
            mView.showMessageDialog(orderNumber, "订单不存在");
            return;
        }

        List<String> orderNumbers = new ArrayList<>();
        orderNumbers.add(orderNumber);

        ReturnShelfTaskModel shelfTaskModel = new ReturnShelfTaskModel();
        // Sends a one-order list for the currently selected stock, tagged with the ScaleWeight
        // source.
        Observable<Result<String>> observable = shelfTaskModel.createReturnTaskAndCancelOrder(
                Common.getLoginInfo().getSelectStock().Id,
                orderNumbers,
                ReturnShelfTaskSourceTypeEnums.ScaleWeight);

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
            @Override
            public void doOnNext(Result<String> result) {
                // The success text follows the same return-shelf setting that chose the confirm
                // wording.
                if (Common.getSystemConfigData().isIsopenreturnshelf()) {
                    mView.showMessageDialog("", "返架任务创建成功");
                } else {
                    mView.showMessageDialog("", "操作成功");
                }
            }

            @Override
            protected void doOnError(ApiException e) {

            }
        });
    }

    /**
     * 显示操作员
     */
    @Override
    public void doEtypes() {
        // Names come in mCheckList order, so a popup index matches the list index.
        mView.shopCheckPopwindow(getPackagerNameList());
    }

    /**
     * 获取操作员信息
     */
    private void getPackagerNames() {
        DeliverGoodsModel deliverGoodsModel = new DeliverGoodsModel();

        deliverGoodsModel.getOperatorList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<List<EtypesEntity>>>(false, false, false, false) {
            @Override
            public void doOnNext(Result<List<EtypesEntity>> result) {
                // A null or empty result keeps the previous list.
                if (result.getResult() != null && result.getResult().size() != 0) {
                    if (mCheckList.size() != 0) {
                        mCheckList.clear();
                    }
                    mCheckList = result.getResult();
                }
            }
        });
    }

    /**
     * 获取打包员名称列表
     * @return
     */
    private String[] getPackagerNameList() {
        String[] newArray = new String[mCheckList.size()];
        for (int i = 0; i<mCheckList.size(); i++){
            newArray[i] = mCheckList.get(i).getFullname();
        }

        return newArray;
    }

    /**
     * 根据打包人员编号查询出打包人员名称
     * @param result 扫描的打包人员编号
     */
    @Override
    public void findPackager(String result) {
        // Shows a message while no operators are loaded.
        if (mCheckList == null || mCheckList.size() == 0) {
            mView.showMessageDialog("", "操作员数据为空");
            return;
        }

        boolean isFind = false;
        for (int i = 0; i < mCheckList.size(); i++) {
            EtypesEntity entity = mCheckList.get(i);
            // The scanned code is matched against each operator's user code; the first match sets
            // the full name in both the view and this presenter.
            if (result.equals(entity.getUsercode())) {
                isFind = true;
                MyApplication.getInstance().playWeightSuccess();
                mView.setPackagerName(entity.getFullname());
                setPackagerName(entity.getFullname());
                break;
            }
        }

        if (!isFind) {
            // Plays the error sound and shows the unmatched code as the dialog title.
            MyApplication.getInstance().playWeightError();
            mView.showMessageDialog(result, "无法找到该编号的操作员");
        }
    }

    /**
     * 设置打包人员名称
     * @param packagerName
     */
    @Override
    public void setPackagerName(String packagerName) {
        // Only the full name is stored; getPtypeId maps it back to an id at submit time.
        this.packagerName = packagerName;
    }

    /**
     * 提交称重重量，成功后清空界面数据
     */
    @Override
    public void submitWeight(final String weight, final boolean weightError, final  boolean ignoreAnomaly) {
        // Requires orderEntity to be loaded, as updateWeight ensures before calling it.
        UpdateWeightRequestEntity entity = new UpdateWeightRequestEntity();
        entity.keyword = orderNumber;
        entity.orderid = orderEntity.OrderFormID;

        BigDecimal w = new BigDecimal(weight);
        // Rounded to four places half-up: "1.23456" is sent as "1.2346".
        double aDouble = w.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        entity.weight = aDouble + "";
        entity.setWeightError(weightError);
        if (ignoreAnomaly){
            // Records the raw weight text and the carrier first weight when the operator overrode
            // the anomaly.
            entity.setWeightErrorMsg("称重"+weight+"KG, 物流公司首重"+getFirstWeight()+"KG,系统判定为称重异常，但操作员忽视了此异常。");
        }

        if (StringUtils.isNullOrEmpty(packagerName)) { // 如果未选择打包人员，传0
            entity.setPacketypeid("0");
        } else {
            entity.setPacketypeid(getPtypeId(packagerName));
        }

        // The consumable is read from the view at submit time, not when it was scanned.
        entity.setComment(mView.getConsumable());

        Observable<Result<String>> observable = mModel.updateWeight(entity);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>() {
            @Override
            public void doOnNext(Result<String> result) {
                // Shows the submitted weight and order before clearing, then empties mWeight so
                // the next scan needs a fresh reading.
                mView.showWeight(mWeight);
                mView.showOrderInfo(orderEntity);
                mWeight = "";
                clearPageData();
                ToastUtil.show("提交成功！");
            }
        });
    }

    /**
     * 获取物流公司相关的首重信息
     */
    @Override
    public void getFirstWeightInfo() {
        // Must finish before updateWeight for the first-weight check to take effect.
        Observable observable = mModel.getFirstWeightInfo();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<FirstWeightInfo>>>(false, false, true) {
                    @Override
                    public void doOnNext(Result<List<FirstWeightInfo>> result) {
                        if (null == result.getResult()) {
                            return;
                        }
                        // A null result keeps any previously loaded list.
                        mFirstWeightInfos = result.getResult();
                    }
                });
    }

    /**
     * 检测 首重限制
     */
    @Override
    public void checkFirstWeightDeviation(boolean weightError) {
        // Carries the weightError flag from the earlier product-weight check through to the dialog
        // or the submit.
        if (this.isFirstWeightDeviation(mWeight)) {
            mView.showFirstWeightCheckDialog(mWeight, weightError);
        } else {
            this.submitWeight(mWeight, weightError, false);
        }
    }

    /**
     * Maps a full name back to an operator id; with duplicate names the first wins, and an unknown
     * name gives "0".
     */
    private String getPtypeId(String name) {
        for (EtypesEntity entity : mCheckList) {
            if (name.equals(entity.getFullname())) {
                return entity.getId();
            }
        }
        return "0";
    }

    @Override
    public void setWeight(String weight) {
        // Stored as the raw string; it is checked only in updateWeight and the deviation helpers.
        mWeight = weight;
    }
}
