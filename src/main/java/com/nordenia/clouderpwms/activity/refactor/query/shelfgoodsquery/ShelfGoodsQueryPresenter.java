/*
 * Runs the shelf lookup off the main thread, keeps the first matching shelf as shared state, and
 * answers list actions against that shelf. query replaces mShelfEntity on success. clearGoodsShelf
 * and OnPtypeItemClick index its details by adapter position, so both need a shelf from an earlier
 * successful query. Unbinding calls the server first and only then removes the row locally and
 * redraws. A tap on a batch-managed item builds a batch page for the view to open.
 */
package com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery;

import android.util.Log;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShelfGoodsQueryPresenter extends BasePresenter implements IShelfGoodsQueryContract.Presenter {
    private IShelfGoodsQueryContract.View mView;
    private IShelfGoodsQueryContract.Model mModel;

    /**
     * Last shelf loaded by query. Its details are what showShelfData hands to the adapter, so list
     * positions index them directly.
     */
    private ShelfEntity mShelfEntity;

    public ShelfGoodsQueryPresenter(IShelfGoodsQueryContract.View view) {
        this.mView = view;
        this.mModel = new ShelfGoodsQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void query(final String msg) {
        // map and doOnNext only log the thread name and pass the result through. subscribeOn runs
        // the network call on the io scheduler, and observeOn delivers the callbacks on the main
        // thread so the view can be touched.
        mModel.getShelfStock(msg)
                .map(new Function<Result<List<ShelfEntity>>, Result<List<ShelfEntity>>>() {
                    @Override
                    public Result<List<ShelfEntity>> apply(Result<List<ShelfEntity>> listResult) throws Exception {
                        Log.e("threadName", "map" + Thread.currentThread().getName());
                        return listResult;
                    }
                })
                .doOnNext(new Consumer<Result<List<ShelfEntity>>>() {
                    @Override
                    public void accept(Result<List<ShelfEntity>> listResult) throws Exception {
                        Log.e("threadName", "next" + Thread.currentThread().getName());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, true, false) {
                    @Override
                    protected void doOnError(ApiException ex) {
                        mView.clearScanText();
                        // The scanned text becomes the dialog title, so the user sees which code
                        // failed.
                        mView.showMessageDialog(msg, ex.getMsg());
                    }

                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> listResult) {
                        // A null or empty result is turned into an error with code -1, reusing
                        // doOnError to clear the input and show the not-found message.
                        if (null == listResult.getResult() || listResult.getResult().size() == 0) {
                            doOnError(new ApiException(-1, "货位不存在,请重新扫描"));
                            return;
                        }
                        mView.clearScanText();
                        // Only the first match is kept and shown.
                        mShelfEntity = listResult.getResult().get(0);
                        mView.showShelfData(mShelfEntity);
                    }
                });
    }

    @Override
    public void clearGoodsShelf(final int position) {
        // The unit SKU id is read before the request, while position still points at the tapped
        // row.
        String unitSkuID = mShelfEntity.getDetails().get(position).getUnitskuid();
        new GoodsQueryModel()
                .clearGoodsShelfRelation(unitSkuID, mShelfEntity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(false, true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> objectResult) {
                        mView.showMessageDialog("", "清除成功！");
                        // The row is removed only after the server confirms, then the list is
                        // rebuilt from the updated details. Removing by the captured position
                        // relies on the list being unchanged while the request ran.
                        mShelfEntity.getDetails().remove(position);
                        mView.showShelfData(mShelfEntity);
                    }
                });
    }

    /**
     * 点击商品事件，显示批次列表
     *
     * @param position
     */
    @Override
    public void OnPtypeItemClick(int position) {
        List<GoodsBaseInfo> baseInfos = mShelfEntity.getDetails();
        // A null detail list, or a null entry at position, ends the tap without any action.
        if (baseInfos != null && baseInfos.get(position) != null) {
            GoodsBaseInfo entity = baseInfos.get(position);
            // Items that SKUTypeCheck does not treat as batch-managed by their protect days do
            // nothing on tap.
            if (SKUTypeCheck.isBatchPType(entity.getProtectdays())) {
                PTypeBatchPageEntity pageEntity = new PTypeBatchPageEntity();
                pageEntity.setUnitinfos(entity.getUnitinfos());
                pageEntity.setBaseunitname(entity.getBaseunitname());
                pageEntity.setPicUrl(entity.getImageurl());
                pageEntity.setTitle(entity.getPtypefullname());
                pageEntity.setSkuID(entity.getSkuid());
                pageEntity.setShelfID(mShelfEntity.getId());
                // The Query type marks the page as a lookup page, and the shelf id ties it to this
                // location.
                pageEntity.setTypeEnum(BatchPageTypeEnum.Query);
                pageEntity.setBatchList(convertToBatchList(entity));
                mView.showBatchList(pageEntity);
            }
        }
    }

    /**
     * Maps each batch of the item to an entry with input disabled and an input quantity of 0,
     * under the item's base unit SKU. Quantity, reserved quantity, dates and batch number are
     * copied per batch. Null or empty batch info yields an empty list.
     */
    private List<PTypeBatchEntity> convertToBatchList(GoodsBaseInfo entity) {
        List<PTypeBatchEntity> batchList = new ArrayList<>();
        if (null == entity.getBatchinfos() || entity.getBatchinfos().size() <= 0)
            return batchList;
        for (BaseBatchInfoEntity b : entity.getBatchinfos()) {
            PTypeBatchEntity d = new PTypeBatchEntity();
            d.setInputQty(0d);
            d.setCanInput(false);
            d.setUnitSkuID(entity.getBaseunitskuid());
            d.setUnitQty(b.getUnitQty());
            d.setSkuID(entity.getSkuid());
            d.setShelfID("0");
            d.setReserveUnitQty(b.getReserveUnitQty());
            d.setProduceDate(b.getProduceDate());
            d.setExpirationDate(b.getExpirationDate());
            d.setBatchNo(b.getBatchNo());
            batchList.add(d);
        }
        return batchList;
    }
}
