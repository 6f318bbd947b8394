/*
 * Runs the shelf lookup and prepares the batch adjustment page. query chains two calls off the
 * main thread: it fetches the shelf, takes the first returned shelf and keeps only its
 * batch-managed goods, then fetches unit lists for those goods. It merges the units in before
 * updating the view on the main thread. The filtered shelf is kept in shelfgood, which
 * turnToBatchPage reads by row position, so a click before any successful query does nothing.
 * turnToBatchPage hands the page header to the view and the batch rows to DataTransferHolder.
 */
package com.nordenia.clouderpwms.activity.refactor.batchadjust;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShelfBatchQueryPresenter extends BasePresenter
        implements IShelfBatchQueryContract.Presenter {

    IShelfBatchQueryContract.Model mModel;
    IShelfBatchQueryContract.View mView;
    /**
     * Assigned only in doOnNext on the main thread. Its details are what the view received, so row
     * positions line up.
     */
    private ShelfEntity shelfgood;

    public ShelfBatchQueryPresenter(IShelfBatchQueryContract.View view) {
        mView = view;
        mModel = new ShelfBatchQueryModel();
    }

    @Override
    public void query(String loc) {
        // The one-element array lets the anonymous Function, which can only capture effectively
        // final locals, pass the filtered shelf on to the observer.
        final ShelfEntity[] pending = new ShelfEntity[1];
        mModel.getShelfStock(loc)
                .flatMap(new Function<Result<List<ShelfEntity>>, ObservableSource<Result<List<PTypeUnitEntity>>>>() {
                    @Override
                    public ObservableSource<Result<List<PTypeUnitEntity>>> apply(Result<List<ShelfEntity>> result)
                            throws Exception {
                        // Only the first returned shelf is used. A null or empty list becomes an
                        // ApiException with code -1, which goes down the stream's error path
                        // instead of doOnNext, so shelfgood keeps the previous shelf.
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            // Filtering runs before the ids are built, so units are requested only
                            // for batch-managed goods.
                            pending[0] = getProtectDayGood(result.getResult().get(0));
                            //获取商品单位
                            ArrayList<String> ptypeids = buildPTypeIds(pending[0].getDetails());
                            // This runs on the io scheduler, so the shelf is held per query and
                            // only moved into shelfgood on the main thread.
                            return new GoodsQueryModel().getPtypeUnits(ptypeids);
                        }
                        return Observable.error(new ApiException(-1, "当前货位没有商品数据"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(false, true, true, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> result) {
                        // If no units come back, the new shelf is still shown without unit lists.
                        shelfgood = pending[0];
                        if (result != null && result.getResult() != null && result.getResult().size() != 0) {
                            // Units are merged into the same detail objects that showShelfData
                            // then displays.
                            buildPtypeUnits(shelfgood.getDetails(), result.getResult());
                        }
                        mView.showShelfData(shelfgood);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs after doOnNext on success, clearing and refocusing the scan field
                        // for the next shelf.
                        mView.clearScanText();
                    }
                });
    }

    /**
     * For each detail, every unit entity with the same ptype id replaces the detail's unitinfos
     * with name-and-rate pairs built from that entity's units. If several entities match, the last
     * one wins, and details with no match keep whatever unitinfos they already had.
     */
    private void buildPtypeUnits(List<GoodsBaseInfo> details, List<PTypeUnitEntity> units) {
        for (GoodsBaseInfo good : details) {

            for (PTypeUnitEntity unitEntity : units) {
                if (unitEntity.getPtypeID().equals(good.getPtypeid())) {
                    List<UnitRateEntity> unitRateEntities = new ArrayList<>();

                    for (PTypeUnitItemEntity item : unitEntity.getUnits()) {
                        unitRateEntities.add(new UnitRateEntity(item.getUname(), item.getUrate()));
                    }

                    good.setUnitinfos(unitRateEntities);
                }
            }
        }
    }

    /**
     * Collects distinct ptype ids in first-seen order, so details with ids A, B, A give [A, B].
     * Null or empty details give an empty list.
     */
    private ArrayList<String> buildPTypeIds(List<GoodsBaseInfo> details) {
        if (details == null || details.size() == 0)
            return new ArrayList<>();

        ArrayList<String> ptypeids = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            String ptypeid = details.get(i).getPtypeid();
            if (!ptypeids.contains(ptypeid))
                ptypeids.add(ptypeid);
        }
        return ptypeids;
    }

    @Override
    public void turnToBatchPage(int position) {
        // No shelf has been loaded yet, so there is nothing to index.
        if (shelfgood == null)
            return;

        // Goods without batch records get a dialog instead of navigation.
        if (shelfgood.getDetails().get(position).getBatchinfos() == null
                || shelfgood.getDetails().get(position).getBatchinfos().size() == 0) {

            mView.showMsgDialog("", "当前商品暂无批次信息，请在ERP上设置");

        } else {
            PTypeBatchPageEntity pageEntity = new PTypeBatchPageEntity();
            pageEntity.setBaseunitname(shelfgood.getDetails().get(position).getBaseunitname());
            pageEntity.setUnitinfos(shelfgood.getDetails().get(position).getUnitinfos());
            pageEntity.setPicUrl(shelfgood.getDetails().get(position).getImageurl());
            pageEntity.setShelfID(shelfgood.getId());
            pageEntity.setSkuID(shelfgood.getDetails().get(position).getBaseunitskuid());
            pageEntity.setTitle(shelfgood.getDetails().get(position).getPtypefullname());

            pageEntity.setTypeEnum(BatchPageTypeEnum.ShelfBatchAdjust);
            pageEntity.setNeedInputToatalCount(shelfgood.getDetails().get(position).getQty());
            pageEntity.setPtypeid(shelfgood.getDetails().get(position).getPtypeid());

            List<BaseBatchInfoEntity> batchs = shelfgood.getDetails().get(position).getBatchinfos();
            List<PTypeBatchEntity> typeBatchEntities = new ArrayList<>();

            for (BaseBatchInfoEntity batchInfoEntity : batchs) {
                PTypeBatchEntity pTypeBaseBatchEntity = new PTypeBatchEntity();
                pTypeBaseBatchEntity.setBatchNo(batchInfoEntity.getBatchNo());
                pTypeBaseBatchEntity.setExpirationDate(batchInfoEntity.getExpirationDate());
                pTypeBaseBatchEntity.setProduceDate(batchInfoEntity.getProduceDate());
                pTypeBaseBatchEntity.setUnitQty(batchInfoEntity.getUnitQty());
                pTypeBaseBatchEntity.setQty(batchInfoEntity.getQty());
                // Each batch row starts editable, and its input quantity is preset to its current
                // unit quantity.
                pTypeBaseBatchEntity.setCanInput(true);
                pTypeBaseBatchEntity.setReserveUnitQty(batchInfoEntity.getReserveUnitQty());
                pTypeBaseBatchEntity.setInputQty(batchInfoEntity.getUnitQty());
                typeBatchEntities.add(pTypeBaseBatchEntity);
            }

            // The rows are stored under the key "shelfbatchadjust" before the view is asked to
            // navigate, rather than being put in the Intent with the page entity.
            DataTransferHolder.getInstance().setData("shelfbatchadjust", typeBatchEntities);

            mView.turnToBatchPage(pageEntity);

        }

    }

    /**
     * Builds a new shelf that copies id, name, description, status, section type and shelf type.
     * Its details list holds only the goods that SKUTypeCheck.isBatchPType accepts by protect
     * days. The kept detail objects are the originals, not copies, so later unit merging changes
     * them in place.
     */
    private ShelfEntity getProtectDayGood(ShelfEntity result) {
        ShelfEntity shelfEntity = new ShelfEntity();
        shelfEntity.setFullname(result.getFullname());
        shelfEntity.setDescription(result.getDescription());
        shelfEntity.setStatus(result.getStatus());
        shelfEntity.setId(result.getId());
        shelfEntity.setSectiontype(result.getSectiontype());
        shelfEntity.setShelftype(result.getShelftype());

        List<GoodsBaseInfo> detailgoods = new ArrayList<>();
        for (GoodsBaseInfo good : result.getDetails()) {
            if (SKUTypeCheck.isBatchPType(good.getProtectdays()))
                detailgoods.add(good);
        }
        shelfEntity.setDetails(detailgoods);
        return shelfEntity;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }
}
