/*
 * Holds the goods line being edited and enforces the count rules for its serial numbers. setGoods
 * must be called first: it stores the page type and goods, strips blank serials and draws the
 * page. Scanned text is split into serials, checked against the open quantity and for duplicates,
 * then appended while the actual count rises with it; deletes undo both. checkSerialNumber
 * validates the list and, for receipt or inspection pages, sends it to the server, calling the
 * view's back() on success so the activity returns the edited goods.
 */
package com.nordenia.clouderpwms.activity.refactor.serialnumber;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.CheckSerialNumberRequest;
import com.nordenia.clouderpwms.entity.RequestEntity.DeleteSerialNumberRequest;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckSerialNumberPresenter extends BasePresenter implements ICheckSerialNumberContract.Presenter {
    public static final int PUTIN = 2; //入库请求标识
    public static final int OUTPUT = 1; // 出库请求标识

    private ICheckSerialNumberContract.View mView;
    private ICheckSerialNumberContract.Model mModel;
    /**
     * The same object that back() serializes, so every change made here is what the caller
     * receives.
     */
    private SerialNumberPageEntity mGoods;
    private BatchPageTypeEnum mType;

    public CheckSerialNumberPresenter(ICheckSerialNumberContract.View pView) {
        mView = pView;
        mModel = new CheckSerialNumberModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setGoods(BatchPageTypeEnum pType, SerialNumberPageEntity pGoods) {
        this.mType = pType;
        this.mGoods = pGoods;
        // A null list is replaced, so later size checks and appends need no null test.
        if (mGoods.getSerialNOs() == null) {
            mGoods.setSerialNOs(new ArrayList<SerialNumber>());
        }
        if (mGoods.getSerialNOs() != null && mGoods.getSerialNOs().size() > 0) {
            // Blank serials are removed walking backward, so each removal only shifts entries
            // already visited.
            for (int i = mGoods.getSerialNOs().size() - 1; i >= 0; i--) {
                if (StringUtils.isNullOrEmpty(mGoods.getSerialNOs().get(i).getsNNo())) {
                    mGoods.getSerialNOs().remove(i);
                }
            }
        }
        this.mView.updatePage(mGoods);
    }

    @Override
    public SerialNumberPageEntity getGoods() {
        return mGoods;
    }

    @Override
    public void getSerialNumberInfo(String pNumberInfo) {
        addSerialNumber(pNumberInfo);
    }

    @Override
    public void deleteSerialNumber(SerialNumber pNumber) {
        removeNumberInList(pNumber);
        // The actual count drops by one per deleted serial but never below 0; for example, 3
        // becomes 2, and any value under 1 becomes 0.
        if (mGoods.getActualReceived() < 1) {
            mGoods.setActualReceived(0);
        } else {
            mGoods.setActualReceived(mGoods.getActualReceived() - 1);
        }
        mView.updatePage(mGoods);
    }

    private void removeNumberInList(SerialNumber pNumber) {
        Iterator<SerialNumber> iterator = mGoods.getSerialNOs().iterator();
        while (iterator.hasNext()) {
            SerialNumber item = iterator.next();
            // Only the first serial with the same number is removed; entries added through
            // addSerialNumber are never duplicated.
            if (pNumber.getsNNo().equals(item.getsNNo())) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void checkSerialNumber() {
        // Query pages and empty lists skip validation and close at once.
        if (mType == BatchPageTypeEnum.Query) {
            mView.back();
            return;
        }
        if (mGoods.getSerialNOs().size() == 0) {
            mView.back();
            return;
        }
        // Blank entries are stripped again before counting, and a list left empty closes the page
        // without a server call.
        for (int i = mGoods.getSerialNOs().size() - 1; i >= 0; i--) {
            if (StringUtils.isNullOrEmpty(mGoods.getSerialNOs().get(i).getsNNo())) {
                mGoods.getSerialNOs().remove(i);
            }
        }
        if (mGoods.getSerialNOs().size() == 0) {
            mView.back();
            return;
        }
        // Under strict control the serial count must equal the actual count exactly, so 3 serials
        // with 4 received is refused; otherwise the count only must not exceed the open quantity,
        // qty minus actualqty.
        if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
            if(mGoods.getSerialNOs().size() != mGoods.getActualReceived()){
                mView.showMsgDialog("", "序列号数量和商品数量不相等");
                return;
            }
            checkSerialNumberInServer();
            return;
        }
        if (mGoods.getSerialNOs().size() > mGoods.getQty() - mGoods.getActualqty()) {
            mView.showMsgDialog("", "序列号数量不能大于商品数量");
            return;
        }
        checkSerialNumberInServer();
    }

    /***
     * 服务器端校验序列号数据的接口。
     */
    private void checkSerialNumberInServer() {
        CheckSerialNumberRequest request = new CheckSerialNumberRequest();
        // One Details entry carries the goods type, the whole serial list and the actual count
        // truncated to int, and the list of details is sent as a JSON string.
        request.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        CheckSerialNumberRequest.Details details = new CheckSerialNumberRequest.Details();
        details.setPtypeid(mGoods.getPtypeid());
        details.setSerialNOs(mGoods.getSerialNOs());
        details.setsNEnabled(1);
        details.setGoodsQty((int) mGoods.getActualReceived());
        List<CheckSerialNumberRequest.Details> detailsList = new ArrayList<>();
        detailsList.add(details);
        request.setDetails(JSON.toJSONString(detailsList));
        // Receipt pages use the put-in check and inspection pages the put-out check; for any other
        // type, no request is sent and the page stays open.
        if (mType == BatchPageTypeEnum.GoodsReceipt) {
            mModel.checkSerialNumber( request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                @Override
                public void doOnNext(Object o) {
                    mView.back();
                }
            });

        } else if (mType == BatchPageTypeEnum.GoodsInspection) {
            mModel.checkOutSerialNumber( request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(true,true,false) {
                @Override
                public void doOnNext(Object o) {
                    mView.back();
                }
                @Override
                protected void doOnError(ApiException e) {
                    // The error payload is read as a list of per-serial statuses; when it holds
                    // any, they are listed in a dialog, otherwise the server's message is shown.
                    List<SnStatusEntity> data = JSON.parseArray(e.getData(), SnStatusEntity.class);
                    if(data != null && data.size() != 0){
                        // 列出所有的不成功的序列号。
                        mView.showFailSnNoList(data);
                    }else{
                        mView.showMsgDialog("", e.getMsg());//打印后台返回的错误信息。
                    }

                }
            });

        }
    }

    @Override
    public void updateActualCount(int count) {
        // The open quantity is qty minus actualqty; with qty 10 and actualqty 4, a count of 7 is
        // refused with a page-specific message and the field is reset, while 6 or less is stored.
        if (mGoods.getQty() - mGoods.getActualqty() < count) {
            if (mType == BatchPageTypeEnum.GoodsReceipt) {
                mView.showMsgDialog("", "当前收货不能超过当前商品应收数量");
            } else if (mType == BatchPageTypeEnum.GoodsInspection) {
                mView.showMsgDialog("", "验货数量不能超过应验数量");
            }
            mView.setPutCount(Common.ZeroToString(mGoods.getActualReceived()+""));
            return;
        }
        mGoods.setActualReceived(count);
    }

    private void deleteSerialNumberInServer(SerialNumber pSerialNumber) {
        // Builds a delete request for one serial; on success the serial is also removed locally
        // and the page redrawn.
        DeleteSerialNumberRequest pReq = new DeleteSerialNumberRequest();
        pReq.setkTypeId(Common.getLoginInfo().getSelectStock().Id);
        ArrayList<SerialNumber> list = new ArrayList<SerialNumber>();
        list.add(pSerialNumber);
        pReq.setSerialNOs(JSON.toJSONString(list));
        mModel.deleteSerialNUmber( JSON.toJSONString(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            public void doOnNext(Object o) {
                removeNumberInList(pSerialNumber);
                mView.updatePage(mGoods);
            }
        });
    }

    private void addSerialNumber(String pSerialNumbers) {
        ArrayList<String> serialNumberList = new ArrayList<String>();
        // Input may hold several serials separated by CRLF; empty pieces are dropped.
        String[] serialNumberArray = pSerialNumbers.split("\r\n");
        for (int i = 0; i < serialNumberArray.length; i++) {
            if (StringUtils.isNullOrEmpty(serialNumberArray[i])) {
                continue;
            }
            serialNumberList.add(serialNumberArray[i]);
        }
        // The whole batch is refused when it would push the list past the open quantity, for
        // example 3 existing plus 3 new against 5 open; duplicates still count here because they
        // are filtered out later.
        if (serialNumberList.size() + mGoods.getSerialNOs().size() > mGoods.getQty() - mGoods.getActualqty()) {
            mView.showMsgDialog("", "录入序列号数量不能大于商品数量");
            return;
        }

        ArrayList<String> repeat = new ArrayList<String>();
        for (String number : serialNumberList) {
            // Each accepted serial joins the list at once, so a repeat later in the same batch is
            // also caught as a duplicate.
            if (isSerialNumberRepeat(number)) {
                repeat.add(number);
            } else {
                SerialNumber model = new SerialNumber();
                model.setsNNo(number);
                model.setInput(true);
                model.setOriginal(false);
                mGoods.getSerialNOs().add(model);
                // The actual count rises by one per new serial but is capped at the open quantity;
                // a count already at the cap is passed unchanged and so passes the check in
                // updateActualCount.
                if (mGoods.getActualReceived() + 1 > (mGoods.getQty() - mGoods.getActualqty())) {
                    updateActualCount((int) mGoods.getActualReceived());
                } else {
                    updateActualCount((int) (mGoods.getActualReceived() + 1));
                }
            }
        }
        mView.updatePage(mGoods);
        if (repeat.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String number : repeat) {
                sb.append(number + ",");
            }
            // Duplicates are joined with commas and the trailing comma is dropped, so A and B give
            // "A,B".
            mView.showMsgDialog("", "已排除重复序列号:" + sb.substring(0, sb.length() - 1));
        }
    }

    private boolean isSerialNumberRepeat(String pSerialNumberItem) {
        for (SerialNumber number : mGoods.getSerialNOs()) {
            // Exact string match against each existing serial, so serials differing only in case
            // or spacing count as distinct.
            if (number.getsNNo().equals(pSerialNumberItem)) {
                return true;
            }
        }
        return false;
    }
}
