/*
 * Loads a manufacture order, attaches each product's unit conversions and merges duplicate lines,
 * then hands the order to the view. Afterwards it resolves scanned barcodes to raw-material lines
 * and submits the order once every raw material is fully picked. The order from initMOData is kept
 * in moResultEntity, and findPickPTypeItem, submitData and reloadData all read it. Until a load
 * succeeds, the first two show an error message and reloadData passes null. Network calls run on
 * the io scheduler and report back on the Android main thread.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList.IMOListContract;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList.MOListModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.ApiExceptionHelper;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MOProductListPresenter extends BasePresenter implements IMOProductListContract.Presenter {
    private IMOListContract.Model mModel;
    private IMOProductListContract.View mView;
    /**
     * Cached order. The merge in initMOData replaces its detail lists, so later lookups and
     * submits see the merged lines.
     */
    private MOEntity moResultEntity;

    public MOProductListPresenter(IMOProductListContract.View mView) {
        this.mView = mView;
        mModel = new MOListModel();
    }

    @Override
    public void initMOData(String vchcode) {
        // First step: fetch the order, cache it and request units for its distinct product ids. A
        // null result becomes an ApiException with code -1, which doOnError turns into finishPage.
        mModel.getDetails(vchcode).flatMap(new Function<Result<MOEntity>, ObservableSource<Result<List<PTypeUnitEntity>>>>() {
            @Override
            public ObservableSource<Result<List<PTypeUnitEntity>>> apply(Result<MOEntity> moResult) throws Exception {
                if (moResult != null && moResult.getResult() != null) {
                    moResultEntity = moResult.getResult();
                    ArrayList<String> ptypeids = buildPTypeIds(moResult.getResult());
                    return new GoodsQueryModel().getPtypeUnits(ptypeids);
                } else {
                    return Observable.error(new ApiException(-1, "没有单据明细数据"));

                }
            }
        }).flatMap(new Function<Result<List<PTypeUnitEntity>>, ObservableSource<MOEntity>>() {
            @Override
            public ObservableSource<MOEntity> apply(Result<List<PTypeUnitEntity>> moPTypeUnitResult) throws Exception {
                // Attaches units to finished goods and raw materials, then emits the cached object
                // itself, not a copy.
                buildPtypeUnits(moResultEntity.getInDetails(), moPTypeUnitResult.getResult());
                buildPtypeUnits(moResultEntity.getOutDetails(), moPTypeUnitResult.getResult());
                return Observable.just(moResultEntity);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MOEntity>(true, true, false) {
                    @Override
                    public void doOnNext(MOEntity moResult) {
                        // Merging runs after units are attached, so each kept line holds its own
                        // unit list.
                        moResult.setOutDetails(mergeGoodsList(moResult.getOutDetails()));
                        moResult.setInDetails(mergeGoodsList(moResult.getInDetails()));
                        mView.showData(moResult);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.finishPage(e.getMsg());
                    }
                });
    }

    /**
     * 商品合并
     *
     * @param details
     * @return
     */
    private List<MOPTypeEntity> mergeGoodsList(List<MOPTypeEntity> details) {
        // Merges lines by baseunitskuid and keeps the first line of each key in its first-seen
        // order. Later lines add their qty and serial numbers into that first line, which is
        // changed in place. For example, A qty 2, B qty 1, A qty 3 becomes A qty 5, B qty 1. An
        // empty list gives an empty list.
        List<MOPTypeEntity> goodsList = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            MOPTypeEntity entity = details.get(i);
            if (i == 0) {
                goodsList.add(entity);
            } else {
                boolean isExist = false;
                for (int j = 0; j < goodsList.size(); j++) {
                    MOPTypeEntity goodsItem = goodsList.get(j);
                    // Each later line's baseunitskuid must be non-null, because equals is called
                    // on it.
                    if ((entity.getBaseunitskuid().equals(goodsItem.getBaseunitskuid()))) {
                        isExist = true;
                        goodsItem.setQty(entity.getQty() + goodsItem.getQty());
                        goodsItem.getSnNOList().addAll(entity.getSnNOList());
                        break;
                    }
                }
                if (!isExist)
                    goodsList.add(entity);
            }
        }
        return goodsList;
    }

    @Override
    public void scanGoodCode(final String goodCode) {
        // Empty or null codes show a message and send no request. Otherwise the input is cleared
        // before the query starts.
        if (StringUtils.isNullOrEmpty(goodCode)) {
            mView.showMessage("条码不能为空");
        } else {
            mView.clearBarcode();
            GoodsQueryModel model = new GoodsQueryModel();
            model.getGoodsInfo(goodCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                            // No result shows a message, one result goes straight to
                            // findPickPTypeItem, and several results open the selection dialog.
                            if (result.getResult() == null || result.getResult().size() == 0) {
                                mView.showMessage(goodCode + ",商品不存在");
                            } else {
                                if (result.getResult().size() == 1) {
                                    BaseSkuDetailEntity skuDetailEntity = result.getResult().get(0);
                                    findPickPTypeItem(skuDetailEntity);
                                } else {
                                    mView.showGoodsSelectDialog(result.getResult());
                                }
                            }
                        }
                    });
        }
    }


    @Override
    public void findPickPTypeItem(BaseSkuDetailEntity detailEntity) {
        if (moResultEntity == null || moResultEntity.getOutDetails() == null) {
            mView.showMessage("单据数据异常，请重新打开单据");
        } else {
            MOPTypeEntity resultEntity = null;
            // Only raw-material lines (outDetails) are searched, so a finished-goods barcode
            // reports "原材料没有此商品". The first match is stamped with the order number before it is
            // passed to the pick page.
            for (MOPTypeEntity moptEntity : moResultEntity.getOutDetails()) {
                if (moptEntity.getBaseunitskuid().equals(detailEntity.getBaseunitskuid())) {
                    moptEntity.setNumber(moResultEntity.getNumber());
                    resultEntity = moptEntity;
                    break;
                }
            }
            if (resultEntity == null)
                mView.showMessage("原材料没有此商品");
            else
                mView.showPickPage(resultEntity);
        }
    }

    /**
     * 构建商品的可用转换单位
     *
     * @param moDetails
     * @param ptypeUnitEntities
     */
    private void buildPtypeUnits(List<MOPTypeEntity> moDetails, List<PTypeUnitEntity> ptypeUnitEntities) {
        // Each line is compared with every unit entry. Each matching entry overwrites unitinfos,
        // so the last match wins, and lines with no match keep their existing value.
        for (MOPTypeEntity moptEntity : moDetails) {
            for (PTypeUnitEntity ptEntity : ptypeUnitEntities) {
                if (ptEntity.getPtypeID().equals(moptEntity.getPtypeid())) {
                    List<UnitRateEntity> entityList = new ArrayList<>();
                    for (PTypeUnitItemEntity item : ptEntity.getUnits()) {
                        entityList.add(new UnitRateEntity(item.getUname(), item.getUrate()));
                    }

                    moptEntity.setUnitinfos(entityList);
                }
            }
        }
    }

    /**
     * 从生产单据中构建PTypeids
     *
     * @param moResultEntity
     * @return
     */
    private ArrayList<String> buildPTypeIds(MOEntity moResultEntity) {
        if (moResultEntity != null && (moResultEntity.getInDetails() != null || moResultEntity.getOutDetails() != null)) {
            ArrayList<String> ptypeids = new ArrayList<>();
            // Collects ids in first-seen order, finished goods first and then raw materials, and
            // skips duplicates. For example, in [P1] and out [P2, P1] gives [P1, P2].
            for (int i = 0; i < moResultEntity.getInDetails().size(); i++) {
                String ptypeid = moResultEntity.getInDetails().get(i).getPtypeid();
                if (!ptypeids.contains(ptypeid))
                    ptypeids.add(ptypeid);
            }
            for (int i = 0; i < moResultEntity.getOutDetails().size(); i++) {
                String ptypeid = moResultEntity.getOutDetails().get(i).getPtypeid();
                if (!ptypeids.contains(ptypeid))
                    ptypeids.add(ptypeid);
            }
            return ptypeids;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void submitData() {
        if (moResultEntity == null || moResultEntity.getOutDetails() == null || moResultEntity.getOutDetails().size() == 0) {
            mView.showMessage("组装数据为空");
        } else {
            boolean isPickFinish = true;
            for (MOPTypeEntity entity : moResultEntity.getOutDetails()) {
                // Every raw-material line must have downQty equal to qty, and the first mismatch
                // blocks the submit.
                if (entity.getDownQty() != entity.getQty()) {
                    isPickFinish = false;
                    break;
                }
            }
            if (!isPickFinish) {
                mView.showMessage("原材料未拣货完成");
                return;
            }
            MOListModel model = new MOListModel();
            model.finishMO(moResultEntity.getVchcode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<String>>(true, true, false, true) {
                        @Override
                        public void doOnNext(Result<String> objectResult) {
                            // On success the server message is shown and the screen closes when it
                            // is confirmed.
                            mView.finishPage(objectResult.getMsg());
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            // Codes -401 and -400 close the screen with the server message. Any
                            // other error goes to the common handler and the screen stays open.
                            if(e.getErrorCode()==-401||e.getErrorCode()==-400)
                            mView.finishPage(e.getMsg());
                            else
                                ApiExceptionHelper.handleCommonError(e);
                        }
                    });
        }
    }

    @Override
    public void reloadData() {
        // Does not fetch again. The view gets the cached order, or null, which closes the screen.
        mView.showData(moResultEntity);
    }


    @Override
    public Object getAttachView() {
        return mView;
    }

}
