/*
 * Runs a goods-inspection screen. The first scan loads an order; later scans look up product
 * barcodes, match them to order lines and raise each line's inspected count. Once every required
 * line is complete, the next scan or an explicit call submits the result. mOrderEntity is the
 * shared state: null means no order is loaded, and it decides whether input is treated as an order
 * code or a product barcode. Lookups run on the io scheduler and report on the main thread. Each
 * scan goes through getGoodsInfo2, then the filter and quantity checks, then onScanGoodsSelected
 * or onScanGoodsSelectedWithOutSerial, and finally updateGoodsInspectionCount, which reorders the
 * list and refreshes the view. Serial-numbered goods go to a serial screen instead, and their
 * results come back through updateGoodsSerialListAndQty.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.BarcodeQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryOrderForEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.GoodsShelvesReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.OrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsInspectionPresenter extends BasePresenter implements IGoodsInspectionContract.Presenter{
    private IGoodsInspectionContract.Model mModel;
    private IGoodsInspectionContract.View mView;

    /**
     * Currently loaded order, or null when none is loaded. It is set inside getOrderInfo's
     * flatMap, cleared by clearPageData and createReturnTask, and replaced when a draft is loaded.
     * Most methods below dereference it without a null check, so they must only be called while an
     * order is loaded.
     */
    public OrderEntity mOrderEntity;

    private GoodsQueryModel goodsQueryModel;

    /**
     * Last order code handed to getOrderOrGoodsInfo. submitData uses it to load the next order,
     * and createReturnTask sends it as the only bill.
     */
    private String code;

    /**
     * Reset at the start of each barcode lookup and then set by filterComBoOrSingleStore. When
     * true, quantities are converted through unit rates by onScanGoodsSelectedWithOutSerial
     * instead of being added as a plain urate.
     */
    private boolean isIscombodetail = false;

    /**
     * True when one barcode lookup returned both combo-component and plain SKUs.
     * filterComBoOrSingleStore reads it to keep only the first plain SKU.
     */
    private boolean isComboWithSingle = false;

    /**
     * Keeps the view for every callback and builds the inspection model that submits data, loads
     * drafts and saves drafts.
     */
    public GoodsInspectionPresenter(IGoodsInspectionContract.View view) {
        this.mView=view;
        mModel=new GoodsInspectionModel();
        goodsQueryModel=new GoodsQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * Chooses between three cases. If an order is loaded and complete, the new code is stored as
     * the next order and submitted in scan mode, so that after a successful submit this code is
     * loaded at once. If no order is loaded, the code is treated as an order or waybill number.
     * Otherwise it is a product barcode. An empty string is rejected in the last two cases only.
     */
    @Override
    public void getOrderOrGoodsInfo(String code) {
        // The null check comes first because isInspectionCompleted returns true when no order is
        // loaded; without it, the very first scan would try to submit.
        if (mOrderEntity != null && isInspectionCompleted()) {
            this.code = code;
            checkSubmitData(true);
        } else if (mOrderEntity == null) {
            if (code.equals("")) {
                mView.showErrorMsgDialog("","请扫描订单号或物流单号");
            } else {
                this.code = code;
                getOrderInfo(code);
            }
        } else {
            if (code.equals("")) {
                mView.showErrorMsgDialog("","请扫描商品条码");
            } else {
                //获取商品信息
                getGoodsInfo2(code);
            }
        }
    }

    /**
     * In scan mode the count is added to the line, or the line is filled to QTY when the system
     * config asks for that. For example, a line with QTY 5 and 2 inspected becomes 5 after a scan
     * of 3, or 5 with autofill on. In manual mode the value replaces the count, and only values
     * above QTY are rejected. The line is moved to the top before either path, even if it is then
     * rejected.
     */
    @Override
    public void updateGoodsInspectionCount(GoodsListEntity item, int inspectionCount, boolean isScan) {
        //把当前需要验货的商品追到最上面
        setCurrentGoodToTop(item);
        if(isScan){
            // Inspected counts are ints and QTY is a double, so a line is treated as done only
            // when the two are exactly equal.
            if (item.getExamineGoodsNum() == item.getQTY()){
                //已验货完成不需要再次验货
                mView.showErrorMsgDialog(TextUtils.isEmpty(item.getBarCode())?"":item.getBarCode(),"该商品已验货完成");
                return;
            } else {
                //扫码之后要根据系统配置来决定，实验货数如何更新
                if(Common.getSystemConfigData().isAutofillwaitcheckgoodscountbyscan()){
                    //自动填写待验货数量(订单数量)
                    item.setExamineGoodsNum((int)item.getQTY());
                } else {
                    // This path has no upper-bound check of its own. Combo scans are checked
                    // earlier by judgeComboCountIsLegal before any count is raised.
                    item.setExamineGoodsNum(item.getExamineGoodsNum()+inspectionCount);
                }
                MyApplication.getInstance().playSuccessSound();
            }
        }else{
            //输入验货数量时，如果输入的验货数量大于商品数量，则提示
            if (inspectionCount > item.getQTY()) {
                MyApplication.getInstance().playFailSound();
                ToastUtil.show("验货数量不能大于商品数量");
                return;
            } else {
                //输入验货数量，直接使用输入的验货数量
                item.setExamineGoodsNum(inspectionCount);
            }
        }
        // The view is refreshed after the sort, so the touched line is shown first. The difference
        // text then shows either the completed state or how many pieces are still missing.
        mView.showOrderDetail(mOrderEntity.OrderTradeID,mOrderEntity.GoodsList);
        if(isInspectionCompleted()){
            //验货完成，可以提交或者创建返架任务
            mView.showInspectionDifference(true, getInspectionDifference());
        }else{
            //显示差几件
            mView.showInspectionDifference(false, getInspectionDifference());
        }
    }

    /**
     * 把当前需要验货的商品置顶，并排序
     * @param fundItem
     */
    private void setCurrentGoodToTop(GoodsListEntity fundItem) {
        if (mOrderEntity != null && mOrderEntity.GoodsList != null) {
            for (GoodsListEntity item : mOrderEntity.GoodsList) {
                item.setIsTop(0);
            }
        }
        fundItem.setIsTop(1);
        sortGoodsList();
    }

    @Override
    public void checkSubmitData(boolean isScanCode) {
        if (mOrderEntity == null) {
            mView.showErrorMsgDialog("","请扫描订单号/物流单号");
        } else if (!isInspectionCompleted()){
            //未验货完成不能提交
            mView.showErrorMsgDialog("","请先完成验货再提交");
        } else {
            //提交
            submitData(isScanCode);
        }
    }

    @Override
    public void submitData(final boolean autoShowSubmitSuccessDialog) {
        mModel.submitInspectionData(mOrderEntity.OrderFormID, getSubmitData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        clearPageData();
                        if(autoShowSubmitSuccessDialog){
                            //扫码提交成功，可以直接刷下一张单，不需要提示框
                            ToastUtil.show("验货成功");
                            getOrderInfo(code);
                        }else{
                            mView.showMsgDialog("", "验货成功");
                        }
                    }
                });
    }

    @Override
    public void createReturnTask() {
        List<String> bills = new ArrayList<>();
        bills.add(code);
        new ReturnShelfTaskModel().createReturnTaskAndCancelOrder(Common.getLoginInfo().getSelectStock().Id, bills, ReturnShelfTaskSourceTypeEnums.Examine)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false,true,false) {
                    @Override
                    public void doOnNext(Result<String> data) {
                        mOrderEntity = null;
                        clearPageData();
                        if(Common.getSystemConfigData().isIsopenreturnshelf()){
                            mView.showMsgDialog("", "返架任务创建成功");
                        } else {
                            mView.showMsgDialog("", "取消成功");
                        }
                    }

                    // Errors get no extra handling here; anything shown comes from BaseObserver
                    // itself.
                    @Override
                    protected void doOnError(ApiException e) {

                    }
                });
    }

    @Override
    public void checkCurrentOrder() {
        if (mOrderEntity != null) {
            mView.showBackDialog();
        } else {
            mView.finishActivity();
        }
    }

    @Override
    public void loadDraftData(int draftId) {
        mModel.loadDraftData(draftId, new IBaseModel.IRequestCallback<String>() {
            @Override
            public void Success(String result) {
                mOrderEntity = JSON.parseObject(result, OrderEntity.class);
                mView.showOrderDetail(mOrderEntity.OrderTradeID, mOrderEntity.GoodsList);
                mView.showInspectionDifference(false, getInspectionDifference());
            }

            @Override
            public void Failed(String errCode, String errMsg) {

            }

            @Override
            public void Completed() {

            }
        });
    }

    @Override
    public void saveDraft(String draftName) {
        mModel.saveDraft(draftName, JSON.toJSONString(mOrderEntity));
    }

    @Override
    public void onItemClick(int position) {
        GoodsListEntity item = mOrderEntity.GoodsList.get(position);
        if (Common.getSystemConfigData().isIspdacheckserialno()) {
            //订单开启检查序列号
            if (item.getsNEnabled() == 0) {
                //商品不启用序列号，则直接弹出数量输入框
                mView.showCountInputDialog(item);
            } else {
                //商品启用序列号，则跳转到序列号管理窗体输入序列号
                item.setPosition(position);
                mView.startSerialCheck(castToReceiptGoods(item));
            }
        } else {
            mView.showCountInputDialog(item);
        }
    }

    @Override
    public void updateGoodsSerialListAndQty(int position, int qty, List<SerialNumber> snNoList) {
        GoodsListEntity goodsEntity = mOrderEntity.GoodsList.get(position);
        //需要扫描序列号的商品调用此方法
        updateGoodsInspectionCount(goodsEntity, qty, false);
        //更新序列号列表
        if (goodsEntity.getSnNoList() != null) {
            // An existing serial list is emptied and refilled in place; a new list is created only
            // when the line had none.
            goodsEntity.getSnNoList().clear();
        } else {
            goodsEntity.setSnNoList(new ArrayList<SerialNumber>());
        }
        goodsEntity.getSnNoList().addAll(snNoList);
    }

    @Override
    public void onScanGoodsSelected(BaseSkuDetailEntity item) {
        GoodsListEntity goodsEntity = getGoodsByBaseSkuId(item.getBaseunitskuid());
        if(goodsEntity==null){  //商品不在订单中
            mView.showErrorMsgDialog("","该商品不在订单中");
            return;
        }
        if(Common.getSystemConfigData().isIspdacheckserialno()) {
            //如果商品不启用序列号，则修改当前商品的验货量
            //如果商品启用了序列号，则需要混合sn扫描流程
            if (goodsEntity.getsNEnabled()==0) {
                updateGoodsInspectionCount(goodsEntity, (int) item.getUrate(), true);
            } else {
                // The index comes from the list as it is now, because this path opens the serial
                // screen without moving the line to the top.
                goodsEntity.setPosition(mOrderEntity.GoodsList.indexOf(goodsEntity));
                //需要跳转到序列号管理窗体
                mView.startSerialCheck(castToReceiptGoods(goodsEntity));
            }
        } else {
            updateGoodsInspectionCount(goodsEntity, (int) item.getUrate(), true);
        }
    }

    @Override
    public void onScanGoodsSelectedWithOutSerial(BaseSkuDetailEntity skuDetailEntity) {
        GoodsListEntity goodsListEntity = getGoodsByBaseSkuId(skuDetailEntity.getBaseunitskuid());
        //商品不在订单中，则提示
        if (goodsListEntity == null) {
            mView.showErrorMsgDialog("", "该套餐包含不在订单中的商品");
            return;
        }
        List<UnitRateEntity> unitinfos = skuDetailEntity.getUnitinfos();
        double urate = skuDetailEntity.getUrate();
        String unitname = skuDetailEntity.getUnitname();
        // If unit info is present but no unit name matches, the loop ends without updating
        // anything. The plain urate is used only when the unit info or the unit name is missing.
        if (unitinfos != null && !TextUtils.isEmpty(unitname)) {
            for (int j = 0; j < unitinfos.size(); j++) {
                UnitRateEntity rate = unitinfos.get(j);
                if (rate.getUnitname().equals(unitname)) {
                    updateGoodsInspectionCount(goodsListEntity, (int) (urate * rate.getUnitrate()), true);
                    return;
                }
            }
        } else {
            updateGoodsInspectionCount(goodsListEntity, (int) skuDetailEntity.getUrate(), true);
        }
    }

    private void getGoodsInfo2(final String barcode) {
        // Looks up the barcode and sorts the results by urate. It copies them into SkuListEntity
        // objects and reduces a mix of combo and plain SKUs to one plain SKU. The quantity check
        // runs before any count is changed. After that a single SKU is applied directly, a
        // multi-SKU combo is applied part by part, and several plain SKUs are matched to order
        // lines, with the user choosing when more than one matches.
        new GoodsQueryModel().getGoodsInfo(barcode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                        // Both flags belong to one lookup and are reset before the new result is
                        // examined, so the previous scan cannot affect this one.
                        GoodsInspectionPresenter.this.isIscombodetail = false;
                        GoodsInspectionPresenter.this.isComboWithSingle = false;
                        if(result.getResult() == null || result.getResult().size() == 0){
                            mView.showErrorMsgDialog("","录入的" + barcode+"与当前待验货商品的条码和序列号都不符,请重新输入");
                        } else {
                            //单品套餐量降序
                            ListUtils.sort(result.getResult(), true, "urate");
                            List<BaseSkuDetailEntity> baseSkuList = getNotRepeatBaseSkuListNew(result.getResult());

                            // A mix can only exist with two or more entries. A single result
                            // leaves the flag false, as it was just reset.
                            if (baseSkuList.size() > 1) {
                                //判断是否是单品和套餐同时存在
                                isComboWithSingle = isContainCombo(baseSkuList);
                            }
                            // Also sets isIscombodetail as a side effect, which the branches below
                            // depend on.
                            List<BaseSkuDetailEntity> baseSkuDetailEntities = filterComBoOrSingleStore(baseSkuList);

                            // The check runs before any update, so an over-limit combo changes no
                            // line at all instead of being applied in part.
                            if(!judgeComboCountIsLegal(baseSkuDetailEntities)){
                                mView.showErrorMsgDialog(barcode, "条码内的数量大于剩余应验的数量");
                                return;
                            }
                            if (baseSkuDetailEntities.size() == 1) {//该条码对应单个sku
                                if (isIscombodetail) {
                                    //修改多个商品的验货数量
                                    onScanGoodsSelectedWithOutSerial(baseSkuDetailEntities.get(0));
                                } else {
                                    //修改该被选的商品的验货数量为扫描的数量 或者 累计的验货数量
                                    onScanGoodsSelected(baseSkuDetailEntities.get(0));
                                }
                            } else {//当前条码对应多个SKU
                                // Collects one entry for each order line whose base SKU matches. A
                                // SKU that sits on two order lines therefore appears twice, and
                                // the user is asked to choose.
                                List<BaseSkuDetailEntity> searchList = getRepetitiveGoodsList(baseSkuDetailEntities);
                                if (isIscombodetail) {
                                    // Every component of a combo must exist on the order before
                                    // any of them is counted.
                                    if (isContainInOrder(baseSkuDetailEntities)) {
                                        for (int j = 0; j < baseSkuDetailEntities.size(); j++) {
                                            if (baseSkuDetailEntities.get(j).isIscombodetail()) {
                                                onScanGoodsSelectedWithOutSerial(baseSkuDetailEntities.get(j));
                                            } else {
                                                onScanGoodsSelected(baseSkuDetailEntities.get(j));
                                            }
                                        }
                                    } else {
                                        mView.showErrorMsgDialog(barcode, "套餐中包含不在订单中的商品");
                                    }
                                } else {
                                    if (searchList.size() == 0) {//当前value在order中查不到
                                        mView.showErrorMsgDialog(barcode, "商品不在订单中");
                                    } else if (searchList.size() == 1) {//在order中可以查到一条被选的，多余的舍弃
                                        onScanGoodsSelected(searchList.get(0));
                                    } else {//在order中可以查到多条被选的，需要手动选择
                                        mView.showGoodsSelectDialog(searchList);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void getGoodsInfo(final String value) {
        new GoodsQueryModel().getGoodsInfo(value)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>() {
            @Override
            public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                GoodsInspectionPresenter.this.isIscombodetail = false;
                if(result.getResult() == null || result.getResult().size() == 0){
                    //什么都没查到，提示重新输入
                    mView.showErrorMsgDialog("","录入的" + value+"与当前待验货商品的条码和序列号都不符,请重新输入");

                } else {
                    ListUtils.sort(result.getResult(), true, "urate");
                    //查询返回的条码对应的商品
                    List<BaseSkuDetailEntity> baseSkuList = getNotRepeatBaseSkuList(result.getResult());
                    //套餐需要校验套餐中单品是否大于订单中商品的数量
                    if(isIscombodetail && !judgeGoodCountIsLegal(baseSkuList)){
                        mView.showErrorMsgDialog(value, "套餐内的数量大于剩余应验的数量");
                        return;
                    }
                    if (baseSkuList.size() == 1) {//该条码对应单个sku
                        if (isIscombodetail) {
                            //修改多个商品的验货数量
                            onScanGoodsSelectedWithOutSerial(baseSkuList.get(0));
                        } else {
                            //修改该被选的商品的验货数量为扫描的数量 或者 累计的验货数量
                            onScanGoodsSelected(baseSkuList.get(0));
                        }
                    } else {//当前条码对应多个SKU
                        List<BaseSkuDetailEntity> searchList = getRepetitiveGoodsList(baseSkuList);
                        if (isIscombodetail) {
                            if(baseSkuList.size() <= mOrderEntity.GoodsList.size()){
                                if(baseSkuList.size() <= searchList.size()){
                                    for (int j = 0; j < baseSkuList.size(); j++) {
                                        if (baseSkuList.get(j).isIscombodetail()) {
                                            onScanGoodsSelectedWithOutSerial(baseSkuList.get(j));
                                        } else {
                                            onScanGoodsSelected(baseSkuList.get(j));
                                        }
                                    }
                                } else {
                                    mView.showErrorMsgDialog(value, "套餐中包含不在订单中的商品");
                                }
                            } else {
                                mView.showErrorMsgDialog(value, "套餐中包含不在订单中的商品");
                            }
                        } else {
                            if (searchList.size() == 0) {//当前value在order中查不到
                                mView.showErrorMsgDialog(value, "商品不在订单中");
                            } else if (searchList.size() == 1) {//在order中可以查到一条被选的，多余的舍弃
                                onScanGoodsSelected(searchList.get(0));
                            } else {//在order中可以查到多条被选的，需要手动选择
                                mView.showGoodsSelectDialog(searchList);
                            }
                        }
                    }

                }
            }
        });
    }

    private void getOrderInfo(String code) {
        // Chains two requests. The first fetches the order; its handler stores the order,
        // pre-fills gift counts and collects distinct product type ids. The second fetches unit
        // tables for those ids. A null order result is thrown as an ApiException so it reaches
        // doOnError and handleOrderException like a server error.
        BarcodeQueryModel.getOrderInfo(code, BarcodeQueryOrderForEnum.ExaminOrder, BarcodeQueryTypeEnum.OnlyOrder, "")
                .flatMap(new Function<Result<GoodsShelvesReturnEntity>, Observable<Result<List<PTypeUnitEntity>>>>() {
                    @Override
                    public Observable<Result<List<PTypeUnitEntity>>> apply(Result<GoodsShelvesReturnEntity> result) throws Exception {
                        if (result.getResult() == null) {
                            throw new ApiException(0, "订单数据为空");
                        }
                        // mOrderEntity is assigned on the io thread, before any main-thread
                        // callback runs, so doOnNext and onComplete can read it.
                        mOrderEntity = result.getResult().Order;
                        setGiftDefaultQty(mOrderEntity.GoodsList);
                        List<String> pTypeIds = buildPTypeIds(mOrderEntity.GoodsList);
                        return new GoodsQueryModel().getPtypeUnits(pTypeIds);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> result) {
                        // Unit info is attached only when unit tables came back. Without them the
                        // lines keep no unit info, and scan increments fall back to the plain
                        // urate.
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            //清空
                            mView.showOrderDetail("",null);
                            buildPtypeUnits(mOrderEntity.GoodsList, result.getResult());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        handleOrderException(e.getErrorCode(), e.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (isOrderStatusRefund()) {
                            MyApplication.getInstance().playFailSound();
                            // The trade-error code gets its own message and passes false to the
                            // dialog; the other refund states pass true.
                            if (Integer.parseInt(mOrderEntity.OrderFormStatus) == ResponseCode.ORDER_TRADE_ERROR) {
                                mView.showOrderRefundDialog(false, "当前订单交易异常，是否继续验货？");
                            } else {
                                mView.showOrderRefundDialog(true, "当前订单退款中/已经操作截停，是否继续验货？");
                            }
                        } else {
                            MyApplication.getInstance().playSuccessSound();
                            loadOrderInfo();
                        }
                    }
                });
    }

    @Override
    public void loadOrderInfo() {
        mView.showOrderDetail(mOrderEntity.OrderTradeID, mOrderEntity.GoodsList);
        mView.showInspectionDifference(false, getInspectionDifference());
    }

    private boolean isOrderStatusRefund() {
        // An empty status counts as normal. Any other status is parsed as an integer and compared
        // with four codes: order exception, refunding, locked refunding and trade error.
        if (StringUtils.isNullOrEmpty(mOrderEntity.OrderFormStatus)) {
            return false;
        }
        int state=Integer.parseInt(mOrderEntity.OrderFormStatus);
        return !StringUtils.isNullOrEmpty(mOrderEntity.OrderFormStatus) && (state == ResponseCode.ORDER_EXCEPTION || state == ResponseCode.REFUNDING
                || state == ResponseCode.LOCK_REFUNDING || state == ResponseCode.ORDER_TRADE_ERROR);

    }

    /**
     * 如果开关"检查赠品不验货"系统配置打开，则单据里面的赠品验货数默认为商品数量
     * @param goods
     */
    private void setGiftDefaultQty(List<GoodsListEntity> goods) {
        boolean isSetGift = Common.getSystemConfigData().isCheckgoodgiftnocheck();
        if (!isSetGift) {
            return;
        }
        if (goods == null || goods.size() == 0) {
            return;
        }
        for (GoodsListEntity goodItem : goods) {
            if (!goodItem.getIsGift()) {
                continue;
            }
            goodItem.setExamineGoodsNum((int) goodItem.getQTY());
        }
    }

    private List<String> buildPTypeIds(List<GoodsListEntity> goods) {
        // Collects product type ids in first-seen order without duplicates, using a list lookup.
        // An empty or null input gives an empty list, which is then sent to getPtypeUnits as it
        // is.
        List<String> pTypeIds = new ArrayList<>();
        String pTypeId;
        if (goods == null || goods.size() == 0) {
            return pTypeIds;
        }
        for (int i = 0; i < goods.size(); i++) {
            pTypeId = goods.get(i).getPTypeID();
            if (!pTypeIds.contains(pTypeId)) {
                pTypeIds.add(pTypeId);
            }
        }
        return pTypeIds;
    }

    private void buildPtypeUnits(List<GoodsListEntity> goods, List<PTypeUnitEntity> goodsUnits) {
        // Gives each order line a fresh list of name and rate pairs taken from the unit table with
        // the same product type id. If several tables match, the last one wins; lines with no
        // match keep their previous unit info.
        List<UnitRateEntity> units;
        List<PTypeUnitItemEntity> unitItems;
        for (GoodsListEntity goodItem : goods) {
            for (PTypeUnitEntity unitItem : goodsUnits) {
                if (!unitItem.getPtypeID().equals(goodItem.getPTypeID())) {
                    continue;
                }
                units = new ArrayList<>();
                unitItems = unitItem.getUnits();
                for (PTypeUnitItemEntity unit : unitItems) {
                    units.add(new UnitRateEntity(unit.getUname(), unit.getUrate()));
                }
                goodItem.setUnitinfos(units);
            }
        }
    }

    /**
     * 判断是否验货完成
     * @return
     */
    private boolean isInspectionCompleted(){
        if (mOrderEntity == null) {
            //首次进来订单为空
            return true;
        }
        for (GoodsListEntity item : mOrderEntity.GoodsList) {
            if(Common.getSystemConfigData().isCheckgoodgiftnocheck()){
                //如果开关"检查赠品不验货"系统配置打开，则检查验货完成就不包含赠品
                if (!item.getIsGift() && item.getExamineGoodsNum() != item.getQTY()) {
                    //未验货完成
                    return false;
                }
            } else {
                if (item.getExamineGoodsNum() != item.getQTY()) {
                    //未验货完成
                    return false;
                }
            }
        }
        return true;
    }

    private GoodsListEntity getGoodsByBaseSkuId(String baseUnitSkuid) {
        //优先返回未验货完成的商品，否则返回最后一个匹配的商品
        GoodsListEntity item1 = null;
        for (GoodsListEntity orderItem : mOrderEntity.GoodsList) {
            if (baseUnitSkuid.equals(orderItem.BaseUnitSkuid)) {
                if (orderItem.getExamineGoodsNum() < orderItem.getQTY()) {
                    item1 = orderItem;
                    break;
                } else {
                    item1 = orderItem;
                }
            }
        }
        return item1;
    }

    /**
     * 商品列表排序
     */
    public void sortGoodsList() {
        // Orders by the isTop flag alone, through compareIsCurrentGoods, so only the marked line
        // moves.
        Collections.sort(mOrderEntity.GoodsList, new Comparator<GoodsListEntity>() {
            @Override
            public int compare(GoodsListEntity entity, GoodsListEntity t1) {
                return compareIsCurrentGoods(entity, t1);
            }
        });
    }

    /**
     * 获取差值
     * @return
     */
    private String getInspectionDifference(){
        //差1件  把数量和差加进标题里面
        String difference = "";
        if (isInspectionCompleted()) {
            difference = "<font color=#49b035>验货完成</font>";
        } else {
            double totalQty = 0;
            double totalExamineQty = 0;
            for (GoodsListEntity goodItem : mOrderEntity.GoodsList) {
                totalExamineQty += goodItem.getExamineGoodsNum();
                totalQty += goodItem.getQTY();
            }
            difference = "差<font color=#f96340>" + (int)(totalQty - totalExamineQty) + "</font>件";
        }
        return difference;
    }

    /**
     * 把查询到的商品转换为SkuListEntity列表
     * @param baseSkuList
     * @return
     */
    private List<BaseSkuDetailEntity> getNotRepeatBaseSkuListNew(List<BaseSkuDetailEntity> baseSkuList) {
        // Copies each lookup result into a new SkuListEntity, one for one and in the same order,
        // without dropping any entry.
        List<BaseSkuDetailEntity> noRepeatedBaseSkuList = new ArrayList<>();
        for (int i = 0; i < baseSkuList.size(); i++) {
            BaseSkuDetailEntity baseSkuListEntity = baseSkuList.get(i);
            noRepeatedBaseSkuList.add(initSkuListEntity(baseSkuListEntity));
        }

        return noRepeatedBaseSkuList;
    }

    /**
     * 过滤相同sku的商品，相同sku取最小的urate
     * @param baseSkuList
     * @return
     */
    private List<BaseSkuDetailEntity> getNotRepeatBaseSkuList(List<BaseSkuDetailEntity> baseSkuList) {
        List<BaseSkuDetailEntity> noRepeatedBaseSkuList = new ArrayList<>();
        for (BaseSkuDetailEntity no : baseSkuList) {
            if (!noRepeatedBaseSkuList.contains(no)) {
                noRepeatedBaseSkuList.add(initSkuListEntity(no));
            }
        }

        for (BaseSkuDetailEntity noRepeat : noRepeatedBaseSkuList) {
            for (BaseSkuDetailEntity repeat : baseSkuList) {
                //urate等于1时跳过
                if (noRepeat.getUrate() != 1) {
                    if (noRepeat.getBaseunitskuid().equals(repeat.getBaseunitskuid())) {
                        if (noRepeat.getUrate() > repeat.getUrate()) {
                            noRepeat.setUrate(repeat.getUrate());
                        }
                    }
                }
            }
        }

        return noRepeatedBaseSkuList;
    }

    private List<BaseSkuDetailEntity> getRepetitiveGoodsList(List<BaseSkuDetailEntity> baseSkuList) {
        // For each lookup entry, adds it once for every order line with the same base SKU id. The
        // result is empty when nothing is on the order.
        List<BaseSkuDetailEntity> searchList = new ArrayList<>();
        for (BaseSkuDetailEntity base : baseSkuList) {
            for (GoodsListEntity order : mOrderEntity.GoodsList) {
                if (base.getBaseunitskuid().equals(order.getBaseUnitSkuid()))
                    searchList.add(base);
            }
        }

        return searchList;
    }

    /**
     * 判断单品和套餐同时都存在
     * @param baseSkuDetailEntities
     * @return
     */
    private boolean isContainCombo(List<BaseSkuDetailEntity> baseSkuDetailEntities){
        // Returns true when any entry's combo flag differs from the first entry's flag. The list
        // must not be empty.
        boolean flag = false;
        boolean oneBaseSkuIsCombo = baseSkuDetailEntities.get(0).isIscombodetail();
        for(int i = 1; i < baseSkuDetailEntities.size(); i++){
            if(baseSkuDetailEntities.get(i).isIscombodetail() != oneBaseSkuIsCombo){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 选择单品或者同时不存在套餐
     * @param baseSkuDetailEntities
     * @return
     */
    private List<BaseSkuDetailEntity> filterComBoOrSingleStore(List<BaseSkuDetailEntity> baseSkuDetailEntities){
        List<BaseSkuDetailEntity> result = new ArrayList<>();
        if(isComboWithSingle){
            for(BaseSkuDetailEntity skuDetailEntity : baseSkuDetailEntities){
                //只取第一个单品
                if(!skuDetailEntity.isIscombodetail()){
                    result.add(skuDetailEntity);
                    break;
                }
            }
            isIscombodetail = false;
        }else{
            isIscombodetail = baseSkuDetailEntities.get(0).isIscombodetail();
            result = baseSkuDetailEntities;
        }

        return result;
    }

    /**
     * 判断当前被选的baseSkuDetailEntities是否都在订单中
     * @param baseSkuDetailEntities
     * @return
     */
    private boolean isContainInOrder(List<BaseSkuDetailEntity> baseSkuDetailEntities) {
        // Returns true only when every entry's base SKU id appears on some order line. An empty
        // entry list also gives true.
        List<String> baseUnitSkuids = new ArrayList<>();
        for (GoodsListEntity goodsListEntity : mOrderEntity.GoodsList) {
            baseUnitSkuids.add(goodsListEntity.getBaseUnitSkuid());
        }
        for (int i = 0; i < baseSkuDetailEntities.size(); i++) {
            String id = baseSkuDetailEntities.get(i).getBaseunitskuid();
            if (!baseUnitSkuids.contains(id)) return false;
        }
        return true;
    }

    /**
     * 判断这个商品是否超出订单中的商品最大值
     * @param baseSkuDetailEntities
     * @return
     */
    private boolean judgeComboCountIsLegal(List<BaseSkuDetailEntity> baseSkuDetailEntities){
        // Builds a map from base SKU id to the quantity this scan would add. Entries without unit
        // info add their urate. Combo entries with unit info add urate times the matching unit
        // rate. Plain entries with unit info overwrite the value with their urate. For example, a
        // combo part with urate 2 and rate 1 against a line with QTY 3 and 2 inspected gives 4,
        // which is more than 3, so the scan is refused.
        boolean flag = true;

        //先过滤拿到所有sku的集合
        Map<String, Double> map = new HashMap<>();
        for(BaseSkuDetailEntity base : baseSkuDetailEntities){
            String baseUnitSKuid = base.getBaseunitskuid();
            List<UnitRateEntity> unitinfos = base.getUnitinfos();
            boolean isComBo = base.isIscombodetail();
            String unitname = base.getUnitname();
            Double urate = base.getUrate();

            if(TextUtils.isEmpty(unitname) || unitinfos == null || unitinfos.size() == 0){
                if(map.get(baseUnitSKuid) != null){
                    urate += map.get(baseUnitSKuid);
                }
                map.put(baseUnitSKuid, urate);
                continue;
            }

            if(isComBo){
                for (int j = 0; j < unitinfos.size(); j++) {
                    UnitRateEntity rate = unitinfos.get(j);
                    if (rate.getUnitname().equals(unitname)) {
                        Double qty = rate.getUnitrate() * urate;

                        if(map.get(baseUnitSKuid) != null){
                            qty += map.get(baseUnitSKuid);
                        }
                        map.put(baseUnitSKuid, qty);
                    }
                }
            }else{
                map.put(baseUnitSKuid, urate);
            }
        }

        for(GoodsListEntity orderItem : mOrderEntity.GoodsList){
            Double qty = map.get(orderItem.getBaseUnitSkuid());
            int realQty = orderItem.getExamineGoodsNum();
            double orderQty = orderItem.getQTY();
            // Only the line that getGoodsByBaseSkuId would pick for a SKU is compared, which is
            // the same line the scan would update.
            if(qty != null && orderItem == getGoodsByBaseSkuId(orderItem.getBaseUnitSkuid()) && (realQty + qty > orderQty)){
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * 判断这个商品是否超出订单中的商品最大值
     * @param baseSkuList
     * @return
     */
    private boolean judgeGoodCountIsLegal(List<BaseSkuDetailEntity> baseSkuList){
        for(BaseSkuDetailEntity base : baseSkuList){
            String baseUnitSKuid = base.getBaseunitskuid();
            List<UnitRateEntity> unitinfos = base.getUnitinfos();
            String unitname = base.getUnitname();
            Double urate = base.getUrate();

            for(GoodsListEntity order : mOrderEntity.GoodsList){
                String baseUnitSkuid = order.getBaseUnitSkuid();
                int realQty = order.getExamineGoodsNum();
                double orderQty = order.getQTY();

                if (baseUnitSKuid.equals(baseUnitSkuid)){
                    if(unitinfos != null && !TextUtils.isEmpty(unitname)){
                        for (int j = 0; j < unitinfos.size(); j++) {
                            UnitRateEntity rate = unitinfos.get(j);
                            if (rate.getUnitname().equals(unitname)) {
                                double qty = rate.getUnitrate() * urate;
                                if (qty + realQty > order.QTY){
                                    return false;
                                }
                            }
                        }
                    }else{
                        if (realQty + urate > orderQty) {
                            Log.e("套餐中的数量大于剩余要拣货的数量", "judgeGoodCountIsLegal: " + base.toString());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private BaseSkuDetailEntity initSkuListEntity(BaseSkuDetailEntity baseSkuDetailEntity){
        // Copies the lookup fields into a new SkuListEntity. The unit SKU id is filled from the
        // base unit SKU id, and the unit info list is passed as the same reference.
        SkuListEntity skuListEntity = new SkuListEntity();
        skuListEntity.setIscombodetail(baseSkuDetailEntity.isIscombodetail());
        skuListEntity.setUnitqty(baseSkuDetailEntity.getUnitqty());
        skuListEntity.setBarcode(baseSkuDetailEntity.getBarcode());
        skuListEntity.setBaseunitskuid(baseSkuDetailEntity.getBaseunitskuid());
        skuListEntity.setImageurl(baseSkuDetailEntity.getImageurl());
        skuListEntity.setPropname1(baseSkuDetailEntity.getPropname1());
        skuListEntity.setPropname2(baseSkuDetailEntity.getPropname2());
        skuListEntity.setPtypecode(baseSkuDetailEntity.getPtypecode());
        skuListEntity.setSkuid(baseSkuDetailEntity.getSkuid());
        skuListEntity.setPtypefullname(baseSkuDetailEntity.getPtypefullname());
        skuListEntity.setStandard(baseSkuDetailEntity.getStandard());
        skuListEntity.setPtypename(baseSkuDetailEntity.getPtypename());
        skuListEntity.setBaseunitname(baseSkuDetailEntity.getBaseunitname());
        skuListEntity.setUnitskuid(baseSkuDetailEntity.getBaseunitskuid());
        skuListEntity.setUrate(baseSkuDetailEntity.getUrate());
        skuListEntity.setUnitskubarcode(baseSkuDetailEntity.getUnitskubarcode());
        skuListEntity.setBaseunitname(baseSkuDetailEntity.getBaseunitname());
        skuListEntity.setUnitname(baseSkuDetailEntity.getUnitname());
        skuListEntity.setUnitinfos(baseSkuDetailEntity.getUnitinfos());
        skuListEntity.setIscombodetail(baseSkuDetailEntity.isIscombodetail());

        return skuListEntity;
    }

    /**
     * 获取要提交的数据
     * @return
     */
    private String getSubmitData() {
        // Builds one map per order line, in list order, with the inspected count as Qty, and
        // serializes the list as a JSON array. Lines that share a SKU are sent separately. An
        // empty goods list returns an empty string instead of an array.
        List<Map> submitData = new ArrayList<>();
        List<GoodsListEntity> goodsList = mOrderEntity.GoodsList;
        if (goodsList.size() == 0) {
            return "";
        }
        for (int i = 0; i < goodsList.size(); i++) {
            Map map = new HashMap();
            GoodsListEntity goodsEntity = goodsList.get(i);
            map.put("SkuID", goodsEntity.getSkuID());
            map.put("PTypeID", goodsEntity.getPTypeID());
            map.put("SnEnabled", goodsEntity.getsNEnabled());
            map.put("IsGift", goodsEntity.getIsGift());
            map.put("SnNoList", goodsEntity.getSnNoList());
            map.put("Qty", goodsEntity.getExamineGoodsNum());
            submitData.add(map);
        }
        return JSON.toJSONString(submitData);
    }

    private List<GoodsListEntity> combineSubData(List<GoodsListEntity> goodsListEntityList) {
        List<GoodsListEntity> goodsList = new ArrayList<>();

        for (int i = 0; i < goodsListEntityList.size(); i++) {
            GoodsListEntity containEntity = null;
            try {
                containEntity = (GoodsListEntity) goodsListEntityList.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            boolean isHas = false;
            if (i != 0) {
                //相同sku的商品合并验货数量
                for (int j = 0; j < goodsList.size(); j++) {
                    GoodsListEntity noContainEntity = goodsList.get(j);
                    if (containEntity.getBaseUnitSkuid().equals(noContainEntity.getBaseUnitSkuid())) {
                        noContainEntity.setExamineGoodsNum(noContainEntity.getExamineGoodsNum() + containEntity.getExamineGoodsNum());
                        isHas = true;
                        break;
                    }
                }
            } else {
                goodsList.add(containEntity);
                continue;
            }

            if (!isHas) {
                goodsList.add(containEntity);
            }
        }
        return goodsList;
    }

    @Override
    public void clearPageData() {
        mOrderEntity = null;
        mView.showOrderDetail("",null);
    }

    /**
     * 查不到订单或者订单异常情况下的处理
     * @param errCode
     * @param errMsg
     */
    private void handleOrderException(int errCode, String errMsg) {
        // Stock type "0" only shows the error. For other stock types, four error codes (order
        // exception, refunding, refunded and deleted) offer a follow-up dialog; its text offers a
        // return-to-shelf task or a shipment cancel, depending on the config. Other codes only
        // show the message.
        if(Common.getLoginInfo().getSelectStock().stockType.equals("0")){
            //普通门店不需要进行接下来的操作，提示后重扫
            mView.showErrorMsgDialog("", errMsg);
        } else {
            if (errCode == ResponseCode.ORDER_EXCEPTION || errCode == ResponseCode.REFUNDING || errCode==ResponseCode.REFUNDS || errCode == ResponseCode.ORDER_DELETE) {
                if(Common.getSystemConfigData().isIsopenreturnshelf()){
                    mView.showCreateReturnTaskDialog(errMsg + "，是否创建返架任务？");
                } else {
                    mView.showCreateReturnTaskDialog(errMsg + "，是否取消发货？");
                }
            } else {
                mView.showErrorMsgDialog("", errMsg);
            }
        }
    }

    private int compareIsCurrentGoods(GoodsListEntity arg1, GoodsListEntity arg2) {
        // Puts a higher isTop first and returns 0 for equal flags, so the stable sort leaves other
        // lines in place.
        int top1 = arg1.getIsTop();
        int top2 = arg2.getIsTop();
        if (top1 > top2) {
            return -1;
        } else if (top1 < top2) {
            return 1;
        } else {
            return 0;
        }
    }

    private SerialNumberPageEntity castToReceiptGoods(GoodsListEntity item) {
        // Builds the data page for the serial screen, carrying the line's position so the result
        // can be matched back. Under strict serial control the received count comes from the
        // serial list, which must then be non-null. Otherwise it comes from the inspected count.
        SerialNumberPageEntity receiptGoodsEntity = new SerialNumberPageEntity();
        receiptGoodsEntity.setFuncType(BatchPageTypeEnum.GoodsInspection);
        receiptGoodsEntity.setBarcode(item.getBarCode());
        receiptGoodsEntity.setPtypeid(item.getPTypeID());
        receiptGoodsEntity.setSerialNOs(item.getSnNoList());
        receiptGoodsEntity.setsNEnabled(item.getsNEnabled());
        receiptGoodsEntity.setPropname1(item.getProp1Name());
        receiptGoodsEntity.setPropname2(item.getProp2Name());
        receiptGoodsEntity.setPtypename(item.getPTypeName());
        receiptGoodsEntity.setPosition(item.getPosition());
        receiptGoodsEntity.setQty(item.getQTY());
        if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
            receiptGoodsEntity.setActualReceived(item.getSnNoList().size());
        }else{
            receiptGoodsEntity.setActualReceived(item.getExamineGoodsNum());
        }
        receiptGoodsEntity.setBaseunitskuid(item.getBaseUnitSkuid());
        return receiptGoodsEntity;
    }
}
