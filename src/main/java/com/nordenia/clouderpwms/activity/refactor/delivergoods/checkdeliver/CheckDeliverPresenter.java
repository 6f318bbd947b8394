/*
 * Drives the delivery re-check screen: scanned freight numbers are looked up, screened for refund,
 * lock and carrier mismatches, and collected in two parallel lists until the operator submits them
 * as one batch. Each backend call runs on the io scheduler and reports back on the Android main
 * thread, so the lists and checker fields are touched only from main-thread callbacks. A submit is
 * reached through doCheckBatchNumber, which fetches a batch number first; after a successful
 * submit the lists are cleared and, without printing, the checker resets to the logged-in account.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.checkdeliver;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.DeliverGoodsModel;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.DeliverEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.FreightSubReqEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.CheckDeliverEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.FreightBillReturnEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 复核发货的P层
 */

public class CheckDeliverPresenter extends BasePresenter implements ICheckDeliverContract.Presenter{

    ICheckDeliverContract.View mView;
    DeliverGoodsModel mModel;

    public CheckDeliverPresenter(ICheckDeliverContract.View view){
        this.mView = view;
        mModel = new DeliverGoodsModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * Fetches a batch number and shows it; only when isupdate is not the string "false" does it go
     * on to submit the scanned bills, passing isprint through. isupdate must not be null because
     * equals is called on it.
     */
    @Override
    public void doCheckBatchNumber(String isupdate,boolean isprint) {
        mModel.getCheckBatchNumber(isupdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true,true,false,false) {
            @Override
            public void doOnNext(Result<String> resultResult) {
                mView.setCheckBatchNumber(resultResult.getResult());
                // Passing "false" refreshes the displayed number without submitting;
                // submitDeliverOrder uses this after a non-print submit.
                if(isupdate.equals("false")){
                    return;
                }
                if(!isprint){
                    submitDeliverOrder(false,resultResult.getResult());
                }else{
                    submitDeliverOrder(true,resultResult.getResult());
                }
            }
        });
    }

    /**
     * Checker candidates whose full names back the popup; submitDeliverOrder maps the chosen name
     * back to an id through this list.
     */
    private List<EtypesEntity> mCheckList= new ArrayList<>();

    /**
     * Replaces the checker candidates with the server's operator list and hands their names, in
     * the same order, to the popup. A null or empty reply leaves the previous list untouched and
     * shows nothing.
     */
    @Override
    public void doEtypes() {
        mModel.getOperatorList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<EtypesEntity>>>(true,true,false,false) {

                    @Override
                    public void doOnNext(Result<List<EtypesEntity>> listResult) {
                        if(listResult.getResult()==null||listResult.getResult().size()==0){return;}

                        if(mCheckList.size()!=0){
                            mCheckList.clear();
                        }

                        int len = listResult.getResult().size();
                        String[] etypes = new String[len];

                        for(int i=0;i<len;i++){
                            mCheckList.add(listResult.getResult().get(i));
                            etypes[i]= listResult.getResult().get(i).getFullname();
                        }

                        mView.shopCheckPopwindow(etypes);
                    }
                });
    }

    /**
     * 获取发货核查单
     * @param freightNo    物流号
     */
    @Override
    public void getDeliverBillForCheck(final String freightNo) {
        mModel.getDeliverBillForCheck(Common.getLoginInfo().getSelectStock().Id,freightNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<FreightBillReturnEntity>>(true,true,false,false) {
                        @Override
                        public void doOnNext(Result<FreightBillReturnEntity> result) {
                            // A null body counts as a failed lookup: fail sound and dialog, and
                            // nothing is added to the batch.
                            if(result.getResult()==null){
                                MyApplication.getInstance().playFailSound();
                                mView.showMsgDialog("","获取物流单信息失败");
                                return;
                            }
                            loadBillInfo(getFreight(result.getResult(),freightNo));
                        }

                        // Unlike the null-body case, a failed request also clears the scan field.
                        @Override
                        protected void doOnError(ApiException e) {
                            MyApplication.getInstance().playFailSound();
                            mView.showMsgDialog("",e.getMsg());
                            mView.clearEditText();
                        }
                    });
    }

    /**
     * 对返回数据进行逻辑判断：正常的单加入复核列表，
     * 交易异常、截停、退款的单给出提示
     * @param checkinfo
     */
    private void loadBillInfo(CheckDeliverEntity checkinfo) {
        // Rejects scans from another carrier or already in the batch; those paths show a dialog
        // but neither clear the scan field nor play a sound.
        if(!validateFreightIsExist(freightlist,checkinfo)){
            return;
        }

        // Any nonzero refund status or a lock blocks adding the bill; the trade-status check comes
        // first, so an exception note wins over the refund dialogs and carries the freight number
        // as the dialog code.
        if(checkinfo.getRefundstatus()!=0||checkinfo.getIslocked()){
            MyApplication.getInstance().playFailSound();
            mView.clearEditText();
            if(!StringUtils.isNullOrEmpty(checkinfo.getTradeStatus())){
                mView.showMsgDialog(checkinfo.getFreightno(),"订单交易异常，是否继续发货？");
                return;
            }
            // Statuses 1 and 2 or a lock offer a return-shelf task, or a cancellation when return
            // shelving is off in system config; status 3 only reports the refund as closed, and
            // any other nonzero status shows no dialog.
            if(checkinfo.getRefundstatus()==2||checkinfo.getRefundstatus()==1||checkinfo.getIslocked()){
                if(Common.getSystemConfigData().isIsopenreturnshelf()){
                    mView.showCreateReturnShelfTaskDialog(checkinfo.getFreightno(),
                            "订单发生截停或者退款,不能发货，是否创建返架任务？");
                }else{
                    mView.showCreateReturnShelfTaskDialog(checkinfo.getFreightno(),
                            "订单发生截停或者退款,不能发货，是否取消发货？");
                }
            }else if(checkinfo.getRefundstatus()==3){
                mView.showMsgDialog("","订单退款关闭");
            }
            return;
        }

        MyApplication.getInstance().playSuccessSound();
        // Each accepted bill adds one DeliverEntity and one CheckDeliverEntity together, keeping
        // vchcodes and freightlist the same length; the count shown is the batch size, e.g. the
        // third accepted scan shows 3.
        DeliverEntity deliverentity = new DeliverEntity();
        deliverentity.setDeliverid(checkinfo.vchcode);
        deliverentity.setIslockcontiue("false");
        vchcodes.add(deliverentity);
        freightlist.add(checkinfo);

        mView.showBillInfo(checkinfo,freightlist.size());
    }


    /**
     * Copies the lookup reply into a check entry keyed by the scanned freight number rather than
     * any number in the reply.
     */
    private CheckDeliverEntity getFreight(FreightBillReturnEntity freightinfo,String freightno){
        CheckDeliverEntity entity = new CheckDeliverEntity();
        entity.setFreightno(freightno);
        entity.setFreightbtypeid(freightinfo.getFreightbtypeid());
        entity.setFreightname(freightinfo.getFreightname());
        entity.setInputweight(freightinfo.getInputweight());
        entity.setIslocked(freightinfo.getIslocked());
        entity.setPtypeweight(freightinfo.getPtypeweight());
        entity.setRefundstatus(freightinfo.getRefundstatus());
        entity.setTradeid(freightinfo.getTradeid());
        entity.setVchcode(freightinfo.getVchcode());
        return entity;
    }

    /**
     * Compares the new bill with every collected one: a different carrier id or an equal vchcode
     * rejects it. An empty list always passes, so the first accepted scan fixes the carrier for
     * the batch.
     */
    private boolean validateFreightIsExist(List<CheckDeliverEntity> freightlist, CheckDeliverEntity checkinfo){
        for(CheckDeliverEntity entity:freightlist){
            if(!entity.getFreightbtypeid().equals(checkinfo.getFreightbtypeid())){
                mView.showMsgDialog("","当前扫描物流单不是当前物流公司");
                return false;
            }
            if(entity.getVchcode().equals(checkinfo.getVchcode())){
                mView.showMsgDialog("","已经复核过当前物流单");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the single freight number as a send-order return-shelf task that also cancels the
     * order; the success text follows the same config flag as the dialog in loadBillInfo, and
     * errors are swallowed without feedback.
     */
    @Override
    public void createReturnShelfTask(String freightno) {
        List<String> tasks = new ArrayList<>();
        tasks.add(freightno);
        new ReturnShelfTaskModel().
                createReturnTaskAndCancelOrder(Common.getLoginInfo().getSelectStock().Id,tasks,ReturnShelfTaskSourceTypeEnums.SendOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false,true,false,false) {
                    @Override
                    public void doOnNext(Result<String> resultResult) {
                        if(Common.getSystemConfigData().isIsopenreturnshelf()){
                            mView.showMsgDialog("","返架任务创建成功");
                        }else{
                            mView.showMsgDialog("","取消成功");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        //失败时不做处理
                    }
                });
    }

    /**
     * Parallel lists of the current batch: vchcodes feeds the submit details as JSON, while
     * freightlist supplies the carrier and the package count.
     */
    private List<DeliverEntity> vchcodes = new ArrayList<>();
    private List<CheckDeliverEntity> freightlist = new ArrayList<>();

    /**
     * 提交复核发货的物流单
     */
    private void submitDeliverOrder(final boolean isPrint, String checkbatchno){
        // Resolves the checker id from the selected name; with duplicate names the last match
        // wins, and an unmatched name sends an empty id. currenCheckPeople must be set first,
        // through setCurrenCheckPeople or defaultCheckPeople, because equals is called on it.
        String checkid = "";
        for(int i=0;i<mCheckList.size();i++){
            if(currenCheckPeople.equals(mCheckList.get(i).getFullname())){
                checkid = mCheckList.get(i).getId();
            }
        }

        FreightSubReqEntity entity = new FreightSubReqEntity();
        entity.setBatchnumber(checkbatchno);
        // Needs at least one scanned bill, since the carrier comes from the first entry;
        // packageCount is the batch size as text, e.g. three bills give "3".
        entity.setFreightBtypeId(freightlist.get(0).getFreightbtypeid());
        entity.setPackageCount(freightlist.size()+"");
        entity.setEtypeid(checkid);
        entity.setKtypeId(Common.getLoginInfo().getSelectStock().Id);
        entity.setDetails(JSON.toJSONString(vchcodes));

        mModel.checkOutLogistics(entity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>() {
                    @Override
                    public void doOnNext(Result<String> result) {
                        // The server signals rejection with the string "false" as result; the
                        // batch then stays intact, so the same bills can be submitted again.
                        if(result.getResult().equals("false")){
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        if(isPrint){
                            mView.showBluePrintPage();
                        }else{
                            // Without printing, a fresh batch number is fetched for display only
                            // and the checker resets to the account; the print path does neither.
                            doCheckBatchNumber("false",/*isprint*/true);
                            defaultCheckPeople();
                        }
                        mView.showMsgDialog("","复核发货成功");
                        // Cleared only after a successful submit, so both lists start empty for
                        // the next batch.
                        vchcodes.clear();
                        freightlist.clear();
                        mView.clearDeliverPage();
                    }
                });
    }

    private String currenCheckPeople;

    @Override
    public void setCurrenCheckPeople(String name) {
        this.currenCheckPeople = name;
    }

    /**
     * Narrows the candidates to the logged-in account alone, so the next submit resolves the
     * checker id to the login id.
     */
    @Override
    public void defaultCheckPeople() {

        if(mCheckList.size()!=0){
            mCheckList.clear();
        }

        EtypesEntity etypesEntity = new EtypesEntity();
        etypesEntity.setFullname(Common.getLoginInfo().getAccount());
        etypesEntity.setId(Common.getLoginInfo().getId());
        mCheckList.add(etypesEntity);

        currenCheckPeople =  Common.getLoginInfo().getAccount();

        mView.showCheckPeople(Common.getLoginInfo().getAccount());

    }

}
