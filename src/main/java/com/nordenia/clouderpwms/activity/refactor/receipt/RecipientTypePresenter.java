/*
 * Presenter for the receipt-type screen, with two flows. For the list, it rebuilds six fixed
 * entries with total "0", fills in the matching server counts, and hands the same list object to
 * the view. For a suspended receipt, the flow runs checkHasHangData, then loadHangData, the view's
 * dialog, checkReceipBillStatus and, when allowed, cancelReceipStatus before the detail page
 * opens. Every request is subscribed on the io scheduler and observed on the main thread, so the
 * view callbacks run on the UI thread.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReceipBillRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillTaskEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.StockinReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.VchTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.VchTypeListEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecipientTypePresenter extends BasePresenter implements IRecipientTypeListContract.Presenter {

    private IRecipientTypeListContract.View mView;
    private IRecipientTypeListContract.Model mModel;
    /**
     * The same list object is passed to the view and read by getDataByPosition. It is cleared and
     * refilled in place, so adapter positions match its indexes.
     */
    List<StockinReturnEntity> warehousingList = new ArrayList<>();

    public RecipientTypePresenter(IRecipientTypeListContract.View view) {
        this.mView = view;
        mModel = new RecipientTypeModel();
    }


    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getTypeList() {
        mModel.getTypeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<VchTypeListEntity>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<VchTypeListEntity> vchtypes) {
                // The list is rebuilt only on success; on error the view keeps whatever it showed
                // before.
                updateTypeCount(vchtypes.getResult());
                mView.showTypeList(warehousingList);
            }

            @Override
            protected void doOnError(ApiException e) {
                mView.showMsgDialog("", e.getMsg());
            }
        });
    }

    @Override
    public StockinReturnEntity getDataByPosition(int position) {
        // ArrayList.get throws for any position outside the list, including every position before
        // the first successful load.
        return warehousingList.get(position);
    }

    /**
     * 合并数据
     *
     * @param vchtypes
     */
    private void updateTypeCount(VchTypeListEntity vchtypes) {
        // Each server entry is matched by comparing its vchtype string with the enum value turned
        // into a string. For example, an entry whose vchtype equals
        // String.valueOf(StockIn_Transfer.getValue()) with count 7 sets the third row's total to
        // 7. Rows with no server entry keep "0", and server types that match no row are ignored.
        // If several entries match one row, the last one wins.
        List<StockinReturnEntity> typeList = getWarehousingList();
        for (VchTypeEntity vch :
                vchtypes.getVchTypes()) {

            for (int i = 0; i < typeList.size(); i++) {
                if (vch.getVchtype().equals(typeList.get(i).getVchtype().getValue() + ""))
                    typeList.get(i).setTotal(vch.getCount());
            }
        }
    }

    private List<StockinReturnEntity> getWarehousingList() {
        // Clearing first keeps the list at six entries across refreshes instead of appending
        // duplicates.
        if (warehousingList.size() != 0)
            warehousingList.clear();
        // The order of these additions fixes the display order and the indexes used by
        // getDataByPosition.
        StockinReturnEntity importPurchase = new StockinReturnEntity();
        importPurchase.setVchtypename("进货订单");
        importPurchase.setVchtype(BillSourceTypeEnum.StockIn_ImportPurchase);
        importPurchase.setTotal("0");
        importPurchase.setDrawableRes(R.drawable.stockin_order);
        warehousingList.add(importPurchase);

        StockinReturnEntity importDraft = new StockinReturnEntity();
        importDraft.setVchtypename("进货单草稿");
        importDraft.setVchtype(BillSourceTypeEnum.StockIn_ImportDraft);
        importDraft.setTotal("0");
        importDraft.setDrawableRes(R.drawable.stockin_draft);
        warehousingList.add(importDraft);

        StockinReturnEntity transfer = new StockinReturnEntity();
        transfer.setVchtypename("调拨入库单");
        transfer.setVchtype(BillSourceTypeEnum.StockIn_Transfer);
        transfer.setTotal("0");
        transfer.setDrawableRes(R.drawable.stockin_in);
        warehousingList.add(transfer);


        StockinReturnEntity saleBackDraft = new StockinReturnEntity();
        saleBackDraft.setVchtypename("销售退货单草稿");
        saleBackDraft.setVchtype(BillSourceTypeEnum.StockIn_SaleBackDraft);
        saleBackDraft.setTotal("0");
        saleBackDraft.setDrawableRes(R.drawable.stock_back_draft);
        warehousingList.add(saleBackDraft);

        StockinReturnEntity eshopSaleBack = new StockinReturnEntity();
        eshopSaleBack.setVchtypename("网店售后单");
        eshopSaleBack.setVchtype(BillSourceTypeEnum.StockIn_EshopSaleBack);
        eshopSaleBack.setTotal("0");
        eshopSaleBack.setDrawableRes(R.drawable.stockin_customer);
        warehousingList.add(eshopSaleBack);

        StockinReturnEntity other = new StockinReturnEntity();
        other.setVchtypename("其它入库单");
        other.setVchtype(BillSourceTypeEnum.StockIn_Other);
        other.setTotal("0");
        other.setDrawableRes(R.drawable.stockin_other);
        warehousingList.add(other);

        return warehousingList;
    }

    @Override
    public boolean checkHasHangData() {
        ComHangeRecordEntity hangExsit = getReceipHangExsit();
        if (hangExsit != null) {
            // A record with a null or empty draft cannot be restored, so it is deleted and treated
            // as absent. Only a non-empty draft makes this return true.
            if (hangExsit.getDraft() == null || hangExsit.getDraft().equals("")) {
                ComHangDataSaveHelper.clearHangData(HangeTypeEnum.RECIPIEN);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadHangData() {
        // The record is read from storage again rather than cached from checkHasHangData.
        mView.showLoadHangDialog(getReceipHangExsit());
    }

    /**
     * 判断是否有挂单数据
     */
    private ComHangeRecordEntity getReceipHangExsit() {
        ComHangeRecordEntity hang = ComHangDataSaveHelper
                .getHangeData(HangeTypeEnum.RECIPIEN);
        if (hang != null) {
            return hang;
        }
        return null;
    }

    @Override
    public void checkReceipBillStatus(final ComHangeRecordEntity hang) {
        // The draft holds ReceipBillRecordEntity JSON, and its taskid names the server task to
        // check and cancel.
        final ReceipBillRecordEntity receipt = JSON.parseObject(hang.getDraft(), ReceipBillRecordEntity.class);
        mModel.getReceipTaskStatus(receipt.getTaskid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<ReceipBillTaskEntity>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<ReceipBillTaskEntity> entityResult) {
                // Status 0 or 2, or a null result, deletes the local record and shows the message;
                // any other status cancels the server task before resuming.
                if (entityResult.getResult() != null && (entityResult.getResult().getStatus() != 0 && entityResult.getResult().getStatus() != 2)) {
                    cancelReceipStatus(hang, receipt.getTaskid());
                } else {
                    ComHangDataSaveHelper.clearHangData(HangeTypeEnum.RECIPIEN);
                    mView.showTaskStatusDialog("挂起任务状态已经完成拣货或拣货中,请在erp上查看状态");
                }
            }

            @Override
            protected void doOnError(ApiException e) {
                // After a failed status request the local record is kept, and the dialog closes
                // the screen.
                mView.showTaskStatusDialog(e.getMsg());
            }
        });
    }

    /**
     * The record is handed over and the detail page opened only after the server accepts the
     * cancel. On failure only a toast appears, and the screen stays open without a loaded list
     * until refresh.
     */
    private void cancelReceipStatus(final ComHangeRecordEntity hang, String taskid) {
        mModel.cancelReceipTask(taskid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<Object>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<Object> object) {
                // The holder is filled before the detail page is started so the record is there
                // when that page opens.
                DataTransferHolder.getInstance().setData("receiphang", hang);
                mView.turnToReceiptDetailPage();
            }

            @Override
            protected void doOnError(ApiException e) {
                ToastUtil.show(e.getMsg());
            }
        });
    }
}
