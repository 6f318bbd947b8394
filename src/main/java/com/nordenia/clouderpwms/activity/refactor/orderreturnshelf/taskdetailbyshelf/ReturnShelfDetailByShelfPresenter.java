/*
 * Drives a shelf-by-shelf put-away screen for returned goods. A route plan or a saved draft
 * becomes an ordered list of shelf entries, and the first entry is shown; scans or typed counts
 * then raise that entry's put-away quantity. Each accepted change is mirrored into upShelfList,
 * which holds one record per SKU and shelf, plus batch data for batch products. submitShelf sends
 * that list with vchcodes and the selected stock id. getNextShelf stores the index of the next
 * unfinished entry in position, and goNextShelf reads it, so initShelf or initDraft must run
 * before any navigation or submit.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.OrderReturnshelfModel;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ReturnShelfsRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ShelfDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReturnShelfDetailByShelfPresenter extends BasePresenter implements IReturnShelfDetailByShelfContract.Presenter {

    IReturnShelfDetailByShelfContract.View mView;
    IReturnShelfDetailByShelfContract.Model mModel;
    /**
     * Entry currently on screen; every quantity check, count display and upShelfList update works
     * against it.
     */
    private ReturnShelfDetailEntity currenshelf;
    /**
     * Ordered shelf entries from the route plan or draft; each entry carries its own inputqty,
     * which persists across navigation and into drafts.
     */
    private List<ReturnShelfDetailEntity> shelflist;

    private String vchcodes;
    /**
     * Index of the next unfinished entry found by the latest getNextShelf call; goNextShelf reads
     * it to choose which entry to show.
     */
    private int position = 0;

    public ReturnShelfDetailByShelfPresenter(IReturnShelfDetailByShelfContract.View mView) {
        this.mView = mView;
        mModel = new ReturnShelfDetailByShelfModel();
        shelflist = new ArrayList<>();
    }

    //已上架数据
    private List<ShelfDetailEntity> upShelfList = new ArrayList<>();

    @Override
    public Object getAttachView() {
        return mView;
    }


    @Override
    public void initShelf(List<RoutePlanResultEntity> list, String vchcodes) {
        // A null list becomes an empty list, so shelflist is never null afterwards; a non-null
        // empty list also ends in the error dialog below.
        this.shelflist = list == null ? new ArrayList<ReturnShelfDetailEntity>() : initShelfList(list);
        this.vchcodes = vchcodes;

        if (list == null || list.size() == 0) {
            mView.showErrorMsgDialog("当前没有返架数据");
        } else {
            currenshelf = shelflist.get(0);
            // Besides returning the next unfinished entry after index 0, this call sets position;
            // an empty name is shown when no later entry still needs goods.
            ReturnShelfDetailEntity next = getNextShelf(shelflist, 0);
            mView.showShelfGoodDetail(currenshelf, next == null ? "" : next.getShelffullname());
            mView.showUpShelfCount(currenshelf.getInputqty(), currenshelf.getQty());
        }
    }


    @Override
    public void initDraft(ReturnShelfTaskDraftEntity draftEntity) {
        // The draft's entries keep the inputqty entered before saving, so getNextShelf skips
        // entries that were already completed.
        this.shelflist = draftEntity.getRouteplan();
        this.vchcodes = draftEntity.getVchcodes();
        this.upShelfList = draftEntity.getUpShelfList();
        if (shelflist == null || shelflist.size() == 0) {
            mView.showErrorMsgDialog("当前没有返架数据");
        } else {
            currenshelf = shelflist.get(0);
            // Both getNextShelf calls scan from the same index and return the same entry, leaving
            // position at its index.
            mView.showShelfGoodDetail(shelflist.get(0), getNextShelf(shelflist, 0) == null ? "" : getNextShelf(shelflist, 0).getShelffullname());
            mView.showUpShelfCount(shelflist.get(0).getInputqty(), shelflist.get(0).getQty());
        }
    }


    @Override
    public void getGoodInfo(final String code) {

        GoodsQueryModel model = new GoodsQueryModel();
        model.getGoodsInfo(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> data) {

                        // No match reports the code; exactly one match is applied at once; several
                        // matches open a picker, whose choice is expected to come back through
                        // matchShelfGood.
                        if (data.getResult() == null || data.getResult().size() == 0) {
                            mView.showErrorMessageInfo(code + "商品不存在");
                        } else if (data.getResult().size() == 1) {
                            matchShelfGood(data.getResult().get(0));
                        } else if (data.getResult().size() > 1) {
                            mView.showGoodsSelectDialog(data.getResult());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showErrorMessageInfo("" + e.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clears the scan field once the request stream completes, ready for the
                        // next scan.
                        mView.clearEditText();
                    }
                });

    }

    @Override
    public void matchShelfGood(BaseSkuDetailEntity entity) {
        // Matching is by base-unit SKU id, so any packaging unit of the current product is
        // accepted; its urate is the number of base units it adds.
        if (currenshelf == null || !currenshelf.getBaseunitskuid().equals(entity.getBaseunitskuid())) {
            mView.showErrorMessageInfo("扫描商品不是当前商品");
            return;
        }
        // Example: qty 12, inputqty 6, urate 6 gives 12 and is accepted; a further scan would give
        // 18 and is rejected without changing anything.
        if (currenshelf.getInputqty() + entity.getUrate() > currenshelf.getQty()) {
            mView.showErrorMessageInfo("已上架数量不能超过可上架数量");
            return;
        }
        currenshelf.setInputqty(currenshelf.getInputqty() + entity.getUrate());
        addUpShelfData();
        mView.showUpShelfCount(currenshelf.getInputqty(), currenshelf.getQty());
    }

    @Override
    public void updateGoodInputCount(String count) {
        // The typed value replaces the total rather than adding to it; an over-limit value resets
        // inputqty to 0. A non-numeric string makes parseDouble throw NumberFormatException.
        if (Double.parseDouble(count) > currenshelf.getQty()) {
            mView.showErrorMessageInfo("已上架数量不能超过可上架数量");
            currenshelf.setInputqty(0);
            mView.clearFoucus();
            return;
        }
        currenshelf.setInputqty(Double.parseDouble(count));
        // A zero count is stored on the entry but returns before the sound and before upShelfList
        // is touched.
        if ((Double.parseDouble(count) == 0)) {
            return;
        }
        MyApplication.getInstance().playSuccessSound();
        addUpShelfData();

    }

    @Override
    public void goNextShelf() {
        // Requires exact equality of the two doubles, so for example 5 of 6 blocks moving on.
        if (currenshelf.getInputqty() != currenshelf.getQty()) {
            mView.showErrorMessageInfo("当前货位已上架数量必须等于可上架数量");
            return;
        }
        // Relies on position from the previous getNextShelf call; if that call found no later
        // entry, position still points at the shown entry and the same shelf is redisplayed.
        currenshelf = shelflist.get(position);
        ReturnShelfDetailEntity next = getNextShelf(shelflist, position);
        mView.showShelfGoodDetail(currenshelf, next == null ? "" : next.getShelffullname());
        mView.showUpShelfCount(currenshelf.getInputqty(), currenshelf.getQty());
    }

    @Override
    public void submitShelf() {
        // Only the current entry is checked here; other entries' quantities are not rechecked
        // before submitting.
        if (currenshelf.getInputqty() < currenshelf.getQty()) {
            mView.showErrorMessageInfo("当前货位已上架数量必须等于可上架数量");
            return;
        }
        mView.setLoadingIndicator(true);
        // Zero-quantity records are pruned from upShelfList before it is sent.
        List<ShelfDetailEntity> requestlist = getUpShelfList();

        ReturnShelfsRequestEntity entity = new ReturnShelfsRequestEntity();
        entity.setVchcodes(vchcodes);
        String stockid = Common.getLoginInfo().getSelectStock().Id;
        entity.setFinish(true);
        entity.setDetails(JSON.toJSONString(requestlist));


        // The model receives vchcodes, the selected stock id, a finish flag of true and the pruned
        // record list.
        mModel.submitShelf(vchcodes, stockid, true, requestlist).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>() {
                    @Override
                    public void doOnNext(Result<String> data) {
                        mView.setLoadingIndicator(false);
                        ToastUtil.show("返架成功");

                        mView.finishActivity(1);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.setLoadingIndicator(false);
                        ToastUtil.show(e.getMsg());

                        // Error code -100 closes the screen with the same result code 1 as
                        // success; other errors only show their message.
                        if (e.getErrorCode() == -100) mView.finishActivity(1);

                    }
                });
    }

    @Override
    public void updateTaskStatus(int i) {
        // Sends vchcodes with the given status value and closes the screen with result 0 once the
        // call succeeds.
        new OrderReturnshelfModel().updateTaskStatus(vchcodes, i)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(true, true, false, false) {
                    @Override
                    public void doOnNext(Object data) {
                        mView.finishActivity(0);
                    }

                });
    }

    //更新当前货位的已上架数据，没有则新增
    private void addUpShelfData() {
        // Set when any existing record matches the current entry; if none does, a new record is
        // appended at the end.
        boolean isadded = false;
        for (ShelfDetailEntity model : upShelfList) {
            // The record's own protectdays decides the match rule: batch products must also agree
            // on batch number, produce date and expiration date, others only on base-unit SKU and
            // shelf.
            if(SKUTypeCheck.isBatchPType(model.getProtectdays())){
                if (model.getBaseUnitSkuId().equals(currenshelf.getBaseunitskuid())
                        && model.getShelfId().equals(currenshelf.getShelfid())
                        && model.getBatchNo().equals(currenshelf.getBatchno())
                        && model.getProducedate().equals(currenshelf.getProducedate())
                        && model.getExpirationDate().equals(currenshelf.getExpirationdate())) {
                    isadded = true;
                    // Quantities are overwritten with the entry's running inputqty rather than
                    // added to. For example, scans taking inputqty from 6 to 12 leave the record
                    // at 12, not 18. The loop does not stop at the first match, so every matching
                    // record is updated.
                    model.setAssQty(currenshelf.getInputqty());
                    model.setUnitSkuId(currenshelf.getUnitskuid());
                    model.setBaseUnitSkuId(currenshelf.getBaseunitskuid());
                    model.setShelfId(currenshelf.getShelfid());
                    model.setQty(currenshelf.getInputqty());
                    model.setBatchNo(currenshelf.getBatchno());
                    model.setExpirationDate(currenshelf.getExpirationdate());
                    model.setProtectdays(currenshelf.getProtectdays());
                    model.setProducedate(currenshelf.getProducedate());
                }
            }else{
                if (model.getBaseUnitSkuId().equals(currenshelf.getBaseunitskuid())
                        && model.getShelfId().equals(currenshelf.getShelfid())
                        ) {
                    isadded = true;
                    model.setAssQty(currenshelf.getInputqty());
                    model.setUnitSkuId(currenshelf.getUnitskuid());
                    model.setBaseUnitSkuId(currenshelf.getBaseunitskuid());
                    model.setShelfId(currenshelf.getShelfid());
                    model.setQty(currenshelf.getInputqty());
                }
            }

        }
        // The first put-away for this SKU and shelf combination copies all identifying fields,
        // including batch and date data, into a new record.
        if (!isadded) {
            ShelfDetailEntity model = new ShelfDetailEntity();
            model.setAssQty(currenshelf.getInputqty());
            model.setUnitSkuId(currenshelf.getUnitskuid());
            model.setBaseUnitSkuId(currenshelf.getBaseunitskuid());
            model.setShelfId(currenshelf.getShelfid());
            model.setQty(currenshelf.getInputqty());
            model.setBatchNo(currenshelf.getBatchno());
            model.setExpirationDate(currenshelf.getExpirationdate());
            model.setProducedate(currenshelf.getProducedate());
            model.setProtectdays(currenshelf.getProtectdays());
            upShelfList.add(model);
        }

    }

    //获取要提交的商品数据
    private List<ShelfDetailEntity> getUpShelfList() {

        // Removing through the iterator avoids the ConcurrentModificationException that a list
        // removal inside a for-each loop would raise.
        for (Iterator<ShelfDetailEntity> iterator = upShelfList.iterator(); iterator.hasNext(); ) {
            ShelfDetailEntity model = iterator.next();
            if (model.getQty() == 0) {
                iterator.remove();
            }
        }
        // The same list object is returned, so upShelfList itself loses its zero-quantity records.
        return upShelfList;
    }

    private List<ReturnShelfDetailEntity> initShelfList(List<RoutePlanResultEntity> entitylist) {
        List<ReturnShelfDetailEntity> list = new ArrayList<>();

        for (RoutePlanResultEntity model : entitylist) {
            // inputqty is not copied from the route plan, so each new entry starts at whatever
            // default ReturnShelfDetailEntity gives it.
            ReturnShelfDetailEntity entity = new ReturnShelfDetailEntity();
            entity.setBarcode(model.getBarcode());
            entity.setBaseunitname(model.getBaseunitname());
            entity.setBaseunitskuid(model.getBaseunitskuid());
            entity.setBatchno(model.getBatchno());
            entity.setExpirationdate(model.getExpirationdate());
            entity.setImageurl(model.getImageurl());
            entity.setProducedate(model.getProducedate());
            entity.setProp1name(model.getProp1name());
            entity.setProp2name(model.getProp2name());
            entity.setProtectdays(model.getProtectdays());
            entity.setPtypecode(model.getPtypecode());
            entity.setPtypefullname(model.getPtypefullname());
            entity.setPtypename(model.getPtypename());
            entity.setQty(model.getQty());
            entity.setSerialEnabled(model.isSerialEnabled());
            entity.setShelfarea(model.getShelfarea());
            entity.setShelffullname(model.getShelffullname());
            entity.setShelfid(model.getShelfid());
            entity.setShelfstockqty(model.getShelfstockqty());
            entity.setSkuid(model.getSkuid());
            entity.setStandard(model.getStandard());
            entity.setUnitname(model.getUnit());
            entity.setUnitqty(model.getUnitqty());
            entity.setUnitskubarcode(model.getUnitskubarcode());
            entity.setUnitskuid(model.getUnitskuid());
            entity.setUrate(model.getUrate());
            entity.setProtectdays(model.getProtectdays());
            list.add(entity);
        }
        return list;
    }

    //获取货位信息
    private ReturnShelfDetailEntity getNextShelf(List<ReturnShelfDetailEntity> list, int i) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            // The pre-increment starts the search after index i. For example, with i=0, entry 1
            // complete and entry 2 short, entry 2 is returned.
            while (++i < list.size()) {
                if (list.get(i).getInputqty() < list.get(i).getQty()) {
                    // The side effect on position is what goNextShelf later uses to pick the entry
                    // to show.
                    this.position = i;
                    return list.get(i);
                }
            }
            return null;
        }
    }


    @Override
    public ReturnShelfTaskDraftEntity getDraftData() {

        // Packs the same shelf entries, vchcodes and put-away records that initDraft restores,
        // with return-shelf type 0.
        ReturnShelfTaskDraftEntity draft = new ReturnShelfTaskDraftEntity();
        draft.setRouteplan(shelflist);
        draft.setVchcodes(vchcodes);
        draft.setUpShelfList(upShelfList);
        draft.setReturnShelfType(0);

        return draft;
    }

}
