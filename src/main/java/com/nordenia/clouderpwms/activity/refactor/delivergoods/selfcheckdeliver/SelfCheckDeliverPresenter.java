/*
 * Drives the offline self-pickup delivery check screen: scanned logistics bills are fetched,
 * validated and collected in orderDetail, then submitted together with the chosen checker and
 * dispatch company. The operator and company lookups fill mCheckList and mCompanyList, and
 * submitOrders later searches these by display name to recover ids. Submission is a two-step
 * chain: submitOrders stores the form in checkSubEntity and calls doCheckBatchNumber, whose
 * callback writes the batch number and then calls submitDeliverOrder. After a successful submit
 * the page either opens printing or reloads a default batch number and makes the logged-in user
 * the checker.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

import com.alibaba.fastjson.JSON;
import com.nordenia.blueprinter.printTemplate.BluePrintDataEntity;
import com.nordenia.blueprinter.printTemplate.BluePrintDataItemEntity;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.DeliverGoodsModel;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.DeliverEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.FreightSubReqEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.DispatchCompanyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.FreightBillReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.SelfCheckCompanyEntity;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;
import com.nordenia.clouderpwms.entity.SelfCheckSubEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc    线下自提发货
 */
public class SelfCheckDeliverPresenter extends BasePresenter implements ISelfCheckDeliverContract.Presenter {


    ISelfCheckDeliverContract.View mView;
    ISelfCheckDeliverContract.Model mModel;
    /**
     * Checker candidates from the last doEtypes or defaultCheckPeople call; entry i matches name i
     * in the array shown to the view.
     */
    private List<EtypesEntity> mCheckList = new ArrayList<>();
    /**
     * Dispatch companies from the last getDispatchCompany call, in the same order as the names
     * shown to the view.
     */
    private List<DispatchCompanyEntity> mCompanyList = new ArrayList<>();
    /**
     * Orders accepted in the current batch; every entry shares the freightcode of the first one,
     * and the list is emptied after a successful submit.
     */
    private List<SelfCheckOrderEntity> orderDetail = new ArrayList<>();
    /**
     * Form of the pending submission; the batch number is written here by the doCheckBatchNumber
     * callback and then read by submitDeliverOrder and getBuletoothPrintData.
     */
    private SelfCheckSubEntity checkSubEntity = new SelfCheckSubEntity();

    public SelfCheckDeliverPresenter(ISelfCheckDeliverContract.View view) {
        mView = view;
        mModel = new SelfCheckDeliverModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * 获取复核批次号；非默认批次类型时获取后继续提交订单
     *
     * @param type 提交类型
     */
    @Override
    public void doCheckBatchNumber(SelfCheckSubEnum type) {
        String isDefault = "";
        // SUB (index 1) and SUBPRINT (index 2) send "true"; only DEFAULTBATCH (index 0) sends
        // "false".
        if (type.getIndex() != SelfCheckSubEnum.DEFAULTBATCH.getIndex()) {
            isDefault = "true";
        } else {
            isDefault = "false";
        }
        new DeliverGoodsModel().getCheckBatchNumber(isDefault)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        // The returned number is always shown, whatever the type.
                        mView.setCheckBatchNumber(result.getResult());

                        // DEFAULTBATCH only refreshes the displayed number and ends the chain
                        // here.
                        if (type.getIndex() == SelfCheckSubEnum.DEFAULTBATCH.getIndex()) {
                            return;
                        }
                        // Must be stored before submitDeliverOrder runs, because that method reads
                        // the batch from checkSubEntity.
                        checkSubEntity.setBatch(result.getResult());
                        submitDeliverOrder(type);
                    }
                });
    }

    @Override
    public void doEtypes() {
        new DeliverGoodsModel().getOperatorList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<EtypesEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<EtypesEntity>> result) {
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            return;
                        }
                        // Cleared before refilling so that list positions stay aligned with
                        // nameArray.
                        if (mCheckList.size() != 0) mCheckList.clear();

                        int size = result.getResult().size();
                        String[] nameArray = new String[size];
                        for (int i = 0; i < size; i++) {
                            mCheckList.add(result.getResult().get(i));
                            nameArray[i] = result.getResult().get(i).getFullname();
                        }
                        mView.showCheckPopwindow(nameArray);
                    }
                });
    }


    @Override
    public void getDeliverBillForCheck(String Code) {
        new DeliverGoodsModel().getDeliverBillForCheck(Common.getLoginInfo().getSelectStock().Id, Code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<FreightBillReturnEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<FreightBillReturnEntity> result) {
                        if (result.getResult() == null) {
                            MyApplication.getInstance().playFailSound();
                            ToastUtil.show("获取物流单信息失败");
                            mView.showMsgDialog("", "获取物流单信息失败");
                            return;
                        }
                        loadBillInfo(result.getResult(), Code);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        MyApplication.getInstance().playFailSound();
                        mView.showMsgDialog("", e.getMsg());
                        mView.clearEditText();
                    }
                });
    }

    @Override
    public void getDispatchCompany() {
        mModel.getDispatchCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<SelfCheckCompanyEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<SelfCheckCompanyEntity> result) {
                        if (result.getResult().getDistributionCompanys() == null || result.getResult().getDistributionCompanys().size() == 0) {
                            mView.showMsgDialog("", "没有配送公司数据,请到erp上设置");
                            return;
                        }
                        // Cleared before refilling so that positions match nameArray.
                        if (mCompanyList.size() != 0) mCompanyList.clear();
                        int size = result.getResult().getDistributionCompanys().size();
                        String[] nameArray = new String[size];
                        for (int i = 0; i < size; i++) {
                            mCompanyList.add(result.getResult().getDistributionCompanys().get(i));
                            nameArray[i] = result.getResult().getDistributionCompanys().get(i).getCompanyName();
                        }
                        mView.showDispatchCompany(nameArray);
                    }
                });
    }

    @Override
    public void defaultCheckPeople() {
        if (mCheckList.size() != 0) {
            mCheckList.clear();
        }
        EtypesEntity entity = new EtypesEntity();
        entity.setFullname(Common.getLoginInfo().getAccount());
        entity.setId(Common.getLoginInfo().getId());
        mCheckList.add(entity);
        mView.showCheckPeople(Common.getLoginInfo().getAccount());
    }

    /**
     * 处理扫描到的数据
     */
    private void loadBillInfo(FreightBillReturnEntity billObj, String code) {
        // Only freight codes "ybb" and "xxzt" are accepted.
        if (!isShelfCheckOrder(billObj.getFreightcode())) {
            mView.showMsgDialog("", "当前扫描物流单不是线下自提物流单或运保保物流单");
            MyApplication.getInstance().playFailSound();
            return;
        }
        //判断是否是已经扫描到的数据，只用判断当前各个集合list里面现有的数据
        for (SelfCheckOrderEntity orderEntity : orderDetail) {
            if (orderEntity.getVchcode().equals(billObj.vchcode)) {
                MyApplication.getInstance().playFailSound();
                mView.showMsgDialog("", "当前扫描物流单已经复核过");
                return;
            }
        }

        // A bill is accepted only when its refund status is NORMAL and it is not locked.
        if (billObj.getRefundstatus() == OrderStatusEnum.NORMAL.getIndex() && !billObj.getIslocked()) {
            if (orderDetail.size() != 0) {
                // A batch cannot mix freight codes: the first order decides, e.g. with "xxzt"
                // first, a scanned "ybb" bill is rejected with the not-offline-pickup message.
                if (!orderDetail.get(0).getFreightcode().equals(billObj.getFreightcode())) {
                    MyApplication.getInstance().playFailSound();
                    switch (orderDetail.get(0).getFreightcode()) {
                        case "ybb":
                            mView.showMsgDialog("", "当前扫描物流单不是运保保物流单");
                            break;
                        case "xxzt":
                            mView.showMsgDialog("", "当前扫描物流单不是线下自提物流单");
                            break;
                    }

                    return;
                }
            }

            MyApplication.getInstance().playSuccessSound();
            SelfCheckOrderEntity entity = new SelfCheckOrderEntity();
            entity.setmWeight(billObj.getInputweight());
            entity.setmOrderNum(billObj.getTradeid());
            entity.setVchcode(billObj.getVchcode());
            entity.setFreightbtypeid(billObj.getFreightbtypeid());
            entity.setFreightcode(billObj.getFreightcode());
            orderDetail.add(entity);

            mView.showOrderCount(orderDetail);
            // Returns before clearEditText, so the input field is not cleared when a bill is
            // accepted (or in the rejections above).
            return;
        } else if (billObj.getRefundstatus() == 2 ||
                billObj.getRefundstatus() == 1
                || billObj.getIslocked()) {
            //弹出创建返架任务的对话框
            mView.showCreateReturnShelfTaskDialog(code);
        } else if (billObj.getRefundstatus() == 3) {
            MyApplication.getInstance().playFailSound();
            mView.showMsgDialog("", "订单退款关闭");
        }
        // Reached after the return-shelf prompt, after status 3, or for any other status that
        // matches no branch, in which case nothing else is shown.
        mView.clearEditText();
    }

    /**
     * True only for "ybb" and "xxzt".
     */
    private boolean isShelfCheckOrder(String freightcode) {
        switch (freightcode) {
            case "ybb":
            case "xxzt":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void deleteOrder(int position) {
        orderDetail.remove(position);
        mView.showOrderCount(orderDetail);
    }

    @Override
    public void submitOrders(SelfCheckSubEntity subEntity, SelfCheckSubEnum type) {
        // Resolves the checker id by comparing trimmed full names; a match with an empty id aborts
        // the submission, and with no match the form's id stays as it was.
        for (EtypesEntity entity : mCheckList) {
            if (entity.getFullname().trim().equals(subEntity.getEtype().getFullname().trim())) {
                if (entity.getId().equals("")) {
                    mView.showMsgDialog("", "复核人id为空");
                    return;
                }
                subEntity.getEtype().setId(entity.getId());
            }
        }
        // Company names are compared without trimming; if several entries match, the last one's id
        // is kept.
        for (DispatchCompanyEntity entity : mCompanyList) {
            if (entity.getCompanyName().equals(subEntity.getDisCompany().getCompanyName()))
                subEntity.getDisCompany().setId(entity.getId());
        }

        List<DeliverEntity> details = new ArrayList<>();
        for (SelfCheckOrderEntity entity : orderDetail) {
            DeliverEntity deliverEntity = new DeliverEntity();
            deliverEntity.setDeliverid(entity.getVchcode());
            // Every order is sent with the lock-continue flag "false".
            deliverEntity.setIslockcontiue("false");
            details.add(deliverEntity);
        }

        //把线下自提和运保保加入进去，作为区分工具
        subEntity.setFreightbtypeid(orderDetail.get(0).getFreightbtypeid());

        subEntity.setVchcodes(details);
        // Replaces the stored form with the caller's object, so the batch number is later written
        // into that same object.
        checkSubEntity = subEntity;
        //先获取批次号，再提交
        doCheckBatchNumber(type);
    }

    /**
     * 提交订单
     *
     * @param type 提交类型
     */
    private void submitDeliverOrder(SelfCheckSubEnum type) {
        FreightSubReqEntity reqEntity = new FreightSubReqEntity();
        reqEntity.setBatchnumber(checkSubEntity.getBatch());
        reqEntity.setDetails(JSON.toJSONString(checkSubEntity.getVchcodes()));
        reqEntity.setEtypeid(checkSubEntity.getEtype().getId());
        reqEntity.setFreightBtypeId(checkSubEntity.getFreightbtypeid());
        reqEntity.setPackageCount(checkSubEntity.getPkgcount());
        reqEntity.setKtypeId(Common.getLoginInfo().getSelectStock().Id);
        reqEntity.setDistributionCompanyId(checkSubEntity.getDisCompany().getId());
        reqEntity.setPhone(checkSubEntity.getPhone());
        reqEntity.setPlateNumber(checkSubEntity.getPlatenum());
        reqEntity.setDistributionPerson(checkSubEntity.getDisPeople());
        reqEntity.setDistributionCompanyName(checkSubEntity.getDisCompany().getCompanyName());
        new DeliverGoodsModel().checkOutLogistics(reqEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>() {
                    @Override
                    public void doOnNext(Result<String> result) {
                        // A result of "false" means the server rejected the request; only its
                        // message is shown, and the scanned orders are kept so the user can retry.
                        if (result.getResult().equals("false")) {
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        mView.showMsgDialog("", "复核发货成功");
                        // Print data is built here, before orderDetail is cleared below, because
                        // it reads the order rows; other types fetch a new default batch and reset
                        // the checker.
                        if (type.getIndex() == SelfCheckSubEnum.SUBPRINT.getIndex()) {
                            mView.showBluePrintPage(getBuletoothPrintData());
                        } else {
                            doCheckBatchNumber(SelfCheckSubEnum.DEFAULTBATCH);
                            defaultCheckPeople();
                        }
                        // The company list and orders are cleared, but mCheckList keeps its
                        // entries unless defaultCheckPeople replaced them.
                        mCompanyList.clear();
                        orderDetail.clear();
                        mView.clearDeliverPage();
                    }
                });
    }

    /**
     * 创建返架任务
     *
     * @param code 扫描的单号
     */
    @Override
    public void createReturnShelfTask(String code) {
        // Sends the single scanned code as a one-item list.
        List<String> orders = new ArrayList<>();
        orders.add(code);
        new ReturnShelfTaskModel().createReturnTaskAndCancelOrder(
                Common.getLoginInfo().getSelectStock().Id, orders,
                ReturnShelfTaskSourceTypeEnums.SendOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        // The success message depends on whether the return-shelf feature is
                        // enabled in the system config.
                        if (Common.getSystemConfigData().isIsopenreturnshelf())
                            mView.showMsgDialog("", "返架任务创建成功");
                        else
                            mView.showMsgDialog("", "取消成功");
                    }

                    @Override
                    protected void doOnError(ApiException e) { }
                });
    }

    /**
     * 蓝牙打印
     */
    private BluePrintDataEntity getBuletoothPrintData() {
        // Builds a receipt with seven header items from checkSubEntity and login info, plus one
        // row per order (trade id, weight); it must run before orderDetail is cleared.
        BluePrintDataEntity sourceData = new BluePrintDataEntity();
        sourceData.setTitle("复核出库票据");
        List<BluePrintDataItemEntity> dataItemList = new ArrayList<>();
        BluePrintDataItemEntity item1 = new BluePrintDataItemEntity();
        item1.setTitle("复核批次号");
        item1.setData(checkSubEntity.getBatch());

        BluePrintDataItemEntity item2 = new BluePrintDataItemEntity();
        item2.setTitle(" 配送公司");
        item2.setData(checkSubEntity.getDisCompany().getCompanyName());

        BluePrintDataItemEntity item3 = new BluePrintDataItemEntity();
        item3.setTitle("   配送人");
        item3.setData(checkSubEntity.getDisPeople());

        BluePrintDataItemEntity item4 = new BluePrintDataItemEntity();
        item4.setTitle(" 联系方式");
        item4.setData(checkSubEntity.getPhone());

        BluePrintDataItemEntity item5 = new BluePrintDataItemEntity();
        item5.setTitle("   车牌号");
        item5.setData(checkSubEntity.getPlatenum());

        BluePrintDataItemEntity item6 = new BluePrintDataItemEntity();
        item6.setTitle("   仓  库");
        item6.setData(Common.getLoginInfo().getSelectStock().Name);

        BluePrintDataItemEntity item7 = new BluePrintDataItemEntity();
        item7.setTitle("   复核人");
        item7.setData(checkSubEntity.getEtype().getFullname());

        dataItemList.add(item1);
        dataItemList.add(item2);
        dataItemList.add(item3);
        dataItemList.add(item4);
        dataItemList.add(item5);
        dataItemList.add(item6);
        dataItemList.add(item7);
        sourceData.setDataItemList(dataItemList);

        sourceData.setSubTitles(new String[]{"单据编号", "重量"});

        List<String[]> subDataList = new ArrayList<>();
        for (SelfCheckOrderEntity entity : orderDetail) {
            subDataList.add(new String[]{entity.getmOrderNum(), String.valueOf(entity.getmWeight())});
        }

        sourceData.setSubDataList(subDataList);

        return sourceData;
    }
}
