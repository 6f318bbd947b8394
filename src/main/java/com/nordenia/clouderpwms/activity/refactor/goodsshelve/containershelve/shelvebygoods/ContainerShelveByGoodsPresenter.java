/*
 * Drives put-away of goods from one container onto warehouse shelves, one goods item at a time,
 * for a view that reports scans and shows results. The usual path is: load the container's goods,
 * scan a goods code to choose an item and load its stock shelves, scan a shelf (queried from the
 * server if it is not listed), enter a count or open the batch page, then submit. Each scanned
 * shelf becomes a ShelfRoad holding a copy of the current goods, and its put count is checked
 * against the container quantity minus what the other roads already hold. State lives in the
 * fields and can be saved to and restored from a draft holder. A successful submit clears it all.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.ContainerShelveModel;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.bean.ContainerPutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The presenter holds the whole selection between asynchronous callbacks, so any scan handler may
 * run with none, some or all of goods, shelf and road chosen.
 */
public class ContainerShelveByGoodsPresenter extends BasePresenter implements IContainerShelveByGoodsContract.Presenter {

    //1. 获取容器商品
    //2. 获取商品库存
    //3. 获取货位是否推荐中  获取货位信息
    //4. 上架商品

    private String mContainerId;//容器ID
    /**
     * Filled from the container query after items with quantity 0 are removed. It stays null until
     * the first successful load, while the two lists below start empty.
     */
    private List<GoodsBaseInfo> mContainerGoodsList;//容器商品列表

    /**
     * The container's own entry for the scanned goods. Its qty is the container quantity that all
     * shelf counts are limited by.
     */
    private GoodsBaseInfo mCurrentGoods;//当前商品
    /**
     * Entry of mCurrentGoodsStorageList for the chosen shelf; the same object, so the count set on
     * it shows in the displayed list.
     */
    private GoodsStorage mGoodsStorage;//当前需要上架货位
    /**
     * Shelves from the stock query, with shelftype 4 entries removed, plus shelves added by
     * scanning ones not already listed.
     */
    private List<GoodsStorage> mCurrentGoodsStorageList;//当前商品经货位列表

    /**
     * One road per shelf scanned for the current goods. Each holds a single goods copy that
     * carries the count to put there, and submit sends one item per road (or per flattened batch).
     */
    private List<ShelfRoad> mShelfRoadList;//上架路线数据
    /**
     * Road matching mGoodsStorage. The count and batch methods dereference it, so it must be set
     * by addShelfInRoadList before they run.
     */
    private ShelfRoad mCurrentShelf;

    IContainerShelveByGoodsContract.View mView;
    ContainerShelveModel mModel;//容器相关请求

    /**
     * Both lists are created here so that shelf lookups and the storage list are empty rather than
     * null before any query returns.
     */
    public ContainerShelveByGoodsPresenter(IContainerShelveByGoodsContract.View view) {
        mView = view;
        mModel = new ContainerShelveModel();
        mCurrentGoodsStorageList = new ArrayList<>();
        mShelfRoadList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        // Exposes the view object through the BasePresenter contract.
        return mView;
    }

    //读取页面传递的数据
    @Override
    public void setIntentData(String containerId) {
        // Kept as the fallback for getContainerDetail and sent as the down-shelf id of every
        // submitted item.
        mContainerId = containerId;
    }

    //获取容器数据
    @Override
    public void getContainerDetail(String containerId, String skucode) {
        // An empty argument falls back to the id from the intent, so a reload after submit can
        // pass mContainerId.
        if (StringUtils.isNullOrEmpty(containerId)) {
            containerId = mContainerId;
        }
        mModel.getContainerDetailById(containerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsBaseInfo>>>(true, true, false) {

                    @Override
                    public void doOnNext(Result<List<GoodsBaseInfo>> listResult) {
                        if (listResult.getResult() != null && listResult.getResult().size() > 0) {
                            // Replaces the list only on a non-empty result; on an empty result the
                            // previous list is kept and only the message is shown.
                            mContainerGoodsList = listResult.getResult();//容器上架中商品列表
                            clearNoQtyGoods(mContainerGoodsList);    //去除数量为0的商品
                            //如果有传第二条码过来 自动扫描商品
                            if (!StringUtils.isNullOrEmpty(skucode)) {
                                // The second code lets a scan survive a submit. getGoodsInfo then
                                // takes the lookup branch because clearPage has already reset
                                // goods and shelf.
                                getGoodsInfo(skucode);
                            }
                        } else {
                            mView.showMsgDialog("", "该容器没有待上架商品");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    //获取商品数据
    @Override
    public void getGoodsInfo(String goodsCode) {

        // With goods and shelf both chosen, scanning another goods code submits the pending
        // put-away first. The code is passed on so that it is scanned again after the reload.
        if (mCurrentGoods != null && mGoodsStorage != null) {
            submitData(goodsCode);
        } else {
            new GoodsQueryModel().getGoodsInfo(goodsCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                            if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                                mView.requestFocusAndClear("scanGoods");
                                mView.showMsgDialog(goodsCode, "商品不存在");
                            } else {
                                // A unique match is selected at once. Several matches (a code
                                // shared by SKUs) are handed to the view so the user can choose
                                // one.
                                if (listResult.getResult().size() == 1) {
                                    BaseSkuDetailEntity entity = listResult.getResult().get(0);
                                    selectGoods(entity);
                                } else {
                                    mView.showGoodsSelectDialog(listResult.getResult());
                                }
                            }
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.requestFocusAndClear("scanGoods");
                            mView.showMsgDialog("", e.getMsg());
                        }
                    });
        }
    }

    //选择一个商品
    @Override
    public void selectGoods(BaseSkuDetailEntity detailEntity) {
        // Matching is by base-unit SKU id, so any unit barcode of the item finds the container
        // entry.
        GoodsBaseInfo goods = findGoodsInContainer(detailEntity.getBaseunitskuid());
        if (goods != null) {
            mCurrentGoods = goods;
            // Remaining = container qty minus this entry's hadPutQty, cast to int for display.
            mView.showGoodsInfo(goods, (int) getGoodsWaitPutNum(goods));
            getGoodsStorage(goods.getSkuid());
        } else {
            mView.requestFocusAndClear("scanGoods");
            mView.showMsgDialog(detailEntity.getBarcode(), "商品不在容器中");
        }
    }

    @Override
    public void getShelfInfo(String shelfCode) {
        // Scanning the shelf already chosen only moves focus to the quantity field. Nothing is
        // re-queried and the entered count is not reset.
        if (mGoodsStorage != null && shelfCode.toUpperCase().equals(mGoodsStorage.getShelffullname())) {
            mView.requestFocusAndClear("inputQty");
            return;
        }

        // This looks up by full name against the upper-cased code. It runs before the goods check
        // but is only used once goods are chosen.
        GoodsStorage goodsStorage = findShelfInStorageList(shelfCode);
        if (mCurrentGoods == null) {
            mView.requestFocusAndClear("scanGoods");
            mView.showMsgDialog("", "请先扫描商品条码");
        } else {
            if (goodsStorage == null) {
                //先判断是否是该货位
                new ShelfQueryModel().GetShelfList(Common.getLoginInfo().getSelectStock().Id, new TempWorkingAreaEnum[]{
                        TempWorkingAreaEnum.StockPick,
                        TempWorkingAreaEnum.StockPrepare,
                        TempWorkingAreaEnum.StockHot
                }, "3", shelfCode, false, false, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                            @Override
                            public void doOnNext(Result<List<ShelfEntity>> shelfEntities) {
                                // Exactly one match is required. Zero or several results both end
                                // in the "shelf not found" message.
                                if (shelfEntities.getResult() != null && shelfEntities.getResult().size() == 1) {
                                    ShelfEntity shelfEntity = shelfEntities.getResult().get(0);
                                    //判断货位是否可用
                                    if (shelfEntity.getShelftype() != 3) {
                                        mView.requestFocusAndClear("scanStock");
                                        mView.showMsgDialog(shelfCode, "货位不可用");
                                        return;
                                    }
                                    //如果不在列表中 新建货位数据
                                    GoodsStorage goodsStorage = checkStorageExistInLis(shelfEntity.getId());
                                    if (goodsStorage != null) {
                                        //如果在列表中
                                        mGoodsStorage = goodsStorage;
                                        // This must come before the count or batch branch, which
                                        // reads mCurrentShelf.
                                        addShelfInRoadList(shelfEntity.getId());
                                        if (checkGoodsBatchEnable()) {
                                            mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
                                        } else {
                                            // Default count is everything still unassigned. For
                                            // example, qty 10 with 4 put on other roads shows 6.
                                            mView.showGoodsCount((int) (mCurrentGoods.getQty() - getGoodsInOtherShelfPutNum()), false);
                                        }
                                    } else {
                                        addNewStorageInList(shelfEntity);
                                    }

                                } else {
                                    mView.requestFocusAndClear("scanStock");
                                    mView.showMsgDialog(shelfCode, "货位不存在");
                                }
                            }

                            @Override
                            protected void doOnError(ApiException e) {
                                // The base handling runs first; the scan field is then cleared for
                                // another try.
                                super.doOnError(e);
                                mView.requestFocusAndClear("scanStock");
                                mView.showMsgDialog("", e.getMsg());
                            }
                        });
            } else {
                mGoodsStorage = goodsStorage;
                addShelfInRoadList(goodsStorage.getShelfid());
                if (checkGoodsBatchEnable()) {
                    mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
                } else {
                    mView.showGoodsCount((int) (mCurrentGoods.getQty() - getGoodsInOtherShelfPutNum()), false);
                }
            }
        }

    }

    //修改当前货位的上架数量
    @Override
    public void updateGoodsCount(double count) {
        if (mCurrentGoods == null || mCurrentShelf == null) {
            return;
        }
        if (mCurrentGoods.getQty() - getGoodsInOtherShelfPutNum() < count) {
            mView.showMsgDialog("", "上架数量不能大于容器实际数量");
            mView.showGoodsCount((int) mCurrentShelf.getGoodsList().get(0).getHadPutQty(), SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays()));
            return;
        }
        // Compares with the remainder left after other shelves. With 4 elsewhere,
        // entering 6 here shows completed.
        if (mCurrentGoods.getQty() - getGoodsInOtherShelfPutNum() == count) {
            mView.showCompleted(true);
        } else {
            mView.showCompleted(false);
        }
        // The same value is written to three places (container goods, road copy, storage entry).
        // Submit reads the road, the total checks read the roads, and the list view reads the
        // storage entry.
        mCurrentGoods.setHadPutQty(count);
        mCurrentShelf.getGoodsList().get(0).setHadPutQty(mCurrentGoods.getHadPutQty());
        mGoodsStorage.setHadPutQty(mCurrentGoods.getHadPutQty());
        mView.showGoodsStorageList(mCurrentGoodsStorageList);
    }

    //返回处理 已选择商品和货位时弹出确认框
    @Override
    public void backHandle() {
        // A confirmation is asked for only when a put-away is in progress. Otherwise the page
        // closes at once.
        if (mCurrentGoods != null && mGoodsStorage != null) {
            mView.showBackDialog();
        } else {
            mView.finishActivity();
        }
    }

    //上架数据
    @Override
    public void submitData(String goodsCode) {
        // Validation and the message for missing input happen inside getSubmitData; a null or
        // empty result stops here without a request.
        String stockId = Common.getLoginInfo().getSelectStock().Id;
        List<ShelfSkuTransferRequestItemEntity> requestItemEntities = getSubmitData();
        if (requestItemEntities == null || requestItemEntities.size() == 0) {
            return;
        }
        // Items move from the container (down shelf) to each road's shelf (on shelf) in one
        // transfer call.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(stockId,
                BillSourceTypeEnum.Container,
                ShelfSkuTransferOperateTypeEnum.PutIn,
                "0",
                "",
                requestItemEntities)
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                    }

                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        //判断是否上架完成
                        boolean putCompleted = checkContainerPutCompleted();
                        clearPage();
                        mView.reloadPage();
                        // A submit triggered by scanning new goods reloads the container and scans
                        // those goods. A plain submit either closes the page or offers to
                        // continue.
                        if (!StringUtils.isNullOrEmpty(goodsCode)) {
                            mView.showMsgDialog("", "上架成功！");
                            getContainerDetail(mContainerId, goodsCode);
                        } else {
                            if (putCompleted) {
                                mView.finishActivity();
                            } else {
                                mView.showContinueDialog();
                            }
                        }
                    }
                });
    }

    //设置该商品的上架批次数量
    private void setBatchHadPutQty(GoodsBaseInfo goodsBaseInfo) {
        // Goods with no batch list borrow the first road's list as a template, with input counts
        // zeroed, so each road starts with the same batch rows. If that template is also null,
        // there is nothing to fill.
        if (goodsBaseInfo.getBatchList() == null) {
            //无批次  没上架过 不执行
            if (mShelfRoadList.get(0).getGoodsList().get(0).getBatchList() == null) {
                return;
            }
            //有批次  将数量清零
            goodsBaseInfo.setBatchList(clearPutQtyBatch(mShelfRoadList.get(0).getGoodsList().get(0).getBatchList()));
        }

        // hadPutQty on each batch becomes what other roads already hold. For example, batch B with
        // 3 on road A and 2 on road C, viewed from road D, gets 5.
        for (PTypeBatchEntity ptypeBatchEntity : goodsBaseInfo.getBatchList()) {
            //设置其余货位中的上架数量
            ptypeBatchEntity.setHadPutQty(getBatchHadPutTotalQty(ptypeBatchEntity));
        }
    }

    //将上架数量清零
    private List<PTypeBatchEntity> clearPutQtyBatch(List<PTypeBatchEntity> ptypeBatchEntityList) {
        // This builds clones so that the template road's batch input is not changed. A batch whose
        // clone fails is left out of the result.
        List<PTypeBatchEntity> nextBatchList = new ArrayList<>();
        for (PTypeBatchEntity batchEntity : ptypeBatchEntityList) {
            try {
                PTypeBatchEntity newBatch = (PTypeBatchEntity) (batchEntity.clone());
                newBatch.setInputQty(0);
                nextBatchList.add(newBatch);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return nextBatchList;
    }

    //获取其余货位的该批次上架数量
    private int getBatchHadPutTotalQty(PTypeBatchEntity ptypeBatchEntity) {
        int count = 0;
        for (ShelfRoad shelfRoad : mShelfRoadList) {
            // The current road is skipped so that its own input does not count as already put.
            if (shelfRoad.getShelfid().equals(mCurrentShelf.getShelfid())) {
                continue;
            }
            GoodsBaseInfo goodsBaseInfo = shelfRoad.getGoodsList().get(0);
            if (goodsBaseInfo.getBatchList() == null) {
                continue;
            }
            for (PTypeBatchEntity batch : goodsBaseInfo.getBatchList()) {
                // Batch identity relies on PTypeBatchEntity.equals; only the first equal batch per
                // road is counted.
                if (batch.equals(ptypeBatchEntity)) {
                    count += batch.getInputQty();
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public ContainerPutInByGoodsDraftHolder getDraftData() {
        // Nothing in progress means no draft. setDraftData relies on this, since it dereferences
        // mCurrentGoods.
        if (mCurrentGoods == null) {
            return null;
        }
        ContainerPutInByGoodsDraftHolder draftHolder = new ContainerPutInByGoodsDraftHolder();
        // The holder gets the field objects themselves, including the road copies with their
        // counts and batches.
        draftHolder.setmContainerId(mContainerId);
        draftHolder.setmContainerGoodsList(mContainerGoodsList);
        draftHolder.setmCurrentGoods(mCurrentGoods);
        draftHolder.setmGoodsStorage(mGoodsStorage);
        draftHolder.setmCurrentGoodsStorageList(mCurrentGoodsStorageList);
        draftHolder.setmShelfRoadList(mShelfRoadList);
        draftHolder.setmCurrentShelf(mCurrentShelf);
        return draftHolder;
    }

    @Override
    public void setDraftData(ContainerPutInByGoodsDraftHolder draftHolder) {
        mContainerId = draftHolder.getmContainerId();
        mContainerGoodsList = draftHolder.getmContainerGoodsList();

        mCurrentGoods = draftHolder.getmCurrentGoods();
        mGoodsStorage = draftHolder.getmGoodsStorage();
        mCurrentGoodsStorageList = draftHolder.getmCurrentGoodsStorageList();
        mShelfRoadList = draftHolder.getmShelfRoadList();
        mCurrentShelf = draftHolder.getmCurrentShelf();

        // The view is rebuilt from the restored state: goods and remaining count, entered count,
        // chosen shelf name (empty if none) and the storage list.
        mView.showGoodsInfo(mCurrentGoods, (int) getGoodsWaitPutNum(mCurrentGoods));
        mView.showGoodsCount((int) mCurrentGoods.getHadPutQty(), SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays()));
        mView.showShelfData(mGoodsStorage == null || mGoodsStorage.getShelffullname() == null ? "" : mGoodsStorage.getShelffullname());
        mView.showGoodsStorageList(mCurrentGoodsStorageList);

        mView.showContainerTitle(draftHolder.getmContainerCode());

    }

    @Override
    public void onInputCountFocus() {
        //如果有保质期 进入批次上架页面
        if (mCurrentGoods == null || mGoodsStorage == null) {
            return;
        }
        // Batch goods are counted per batch on a separate page instead of typed into the field.
        if (checkGoodsBatchEnable()) {
            mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
        }
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity batchPageEntity) {
        // ListUtils.clearNoQtyBatch runs on the entity before its total is checked and its list is
        // stored.
        ListUtils.clearNoQtyBatch(batchPageEntity);
        GoodsBaseInfo goodsBaseInfo = mCurrentShelf.getGoodsList().get(0);
        // Uses the road's copy, cloned from the current goods, so its qty is the container
        // quantity. Other roads' counts are subtracted as in updateGoodsCount.
        if (goodsBaseInfo.getQty() - getGoodsInOtherShelfPutNum() < batchPageEntity.getInputTotalCount()) {
            mView.showMsgDialog("", "上架数量大于可上架数量");
            mView.showGoodsCount((int) mCurrentShelf.getGoodsList().get(0).getHadPutQty(), true);
            return;
        }
        //回填批次数据
        goodsBaseInfo.setBatchList(batchPageEntity.getBatchList());
        mView.showGoodsCount((int) batchPageEntity.getInputTotalCount(), true);
    }

    //根据保质期判断商品是不是批次商品
    private boolean checkGoodsBatchEnable() {
        // Needs mCurrentGoods to be set; all callers check it or run after selection.
        return SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays());
    }

    //拼装批次输入数据  用于页面跳转传递
    private PTypeBatchPageEntity getPtypeBatch(GoodsBaseInfo goodsBaseInfo) {
        PTypeBatchPageEntity batchPageEntity = new PTypeBatchPageEntity();
        batchPageEntity.setTypeEnum(BatchPageTypeEnum.GOODSSHELF);
        batchPageEntity.setUnitinfos(goodsBaseInfo.getUnitinfos());
        batchPageEntity.setBaseunitname(goodsBaseInfo.getBaseunitname());
        batchPageEntity.setPicUrl(goodsBaseInfo.getImageurl());
        batchPageEntity.setTitle(goodsBaseInfo.getPtypefullname());
        batchPageEntity.setSkuID(goodsBaseInfo.getSkuid());
        batchPageEntity.setProtectdays(goodsBaseInfo.getProtectdays());
        // The container id goes in as the shelf id, since the batches come from the container.
        batchPageEntity.setShelfID(mContainerId);
        // This must run before setBatchList, because it may replace the goods' batch list with the
        // zeroed template.
        setBatchHadPutQty(goodsBaseInfo);
        batchPageEntity.setBatchList(goodsBaseInfo.getBatchList());
        return batchPageEntity;
    }

    //判断商品是否全部上架完成
    private boolean checkContainerPutCompleted() {
        // Compound += narrows each double qty into the int totals. For example, goods 10 and 5
        // against roads holding 9 and 6 give 15 == 15, so the container is done.
        int totalCount = 0;
        for (GoodsBaseInfo goodsBaseInfo : mContainerGoodsList) {
            totalCount += goodsBaseInfo.getQty();
        }

        int putCount = 0;
        for (ShelfRoad shelfRoad : mShelfRoadList) {
            putCount += shelfRoad.getHadPutQty();
        }

        if (putCount == totalCount) {
            return true;
        }
        return false;
    }

    //清除页面数据
    private void clearPage() {
        // The lists are cleared in place and not replaced, so anything holding them sees them
        // empty.
        mCurrentGoods = null;
        mGoodsStorage = null;
        mCurrentShelf = null;
        mCurrentGoodsStorageList.clear();
        mShelfRoadList.clear();
    }

    //获取库存列表
    private void getGoodsStorage(String skuid) {
        // Stock is limited to the same three working areas used for the shelf query in
        // getShelfInfo.
        new GoodsQueryModel().getGoodsStock(skuid, "0", new TempWorkingAreaEnum[]{
                TempWorkingAreaEnum.StockPick,
                TempWorkingAreaEnum.StockPrepare,
                TempWorkingAreaEnum.StockHot
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>() {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> listResult) {
                        // On an empty result the storage list is emptied.
                        if (listResult.getResult() != null && listResult.getResult().size() > 0) {
                            mCurrentGoodsStorageList = listResult.getResult();
                            // Entries are filtered before sorting, and the sort by shelffullname
                            // happens before display.
                            removeContainerInStorageList();
                            ListUtils.sort(mCurrentGoodsStorageList, true, "shelffullname");
                            mView.showGoodsStorageList(mCurrentGoodsStorageList);
                        } else {
                            mCurrentGoodsStorageList = new ArrayList<>();
                            mView.showGoodsStorageList(mCurrentGoodsStorageList);
                        }

                    }
                });
    }

    //获取上架数据
    private List<ShelfSkuTransferRequestItemEntity> getSubmitData() {
        if (mCurrentGoods == null) {
            mView.showMsgDialog("", "请扫描商品");
            return null;
        }
        if (mGoodsStorage == null) {
            mView.showMsgDialog("", "请扫描货位");
            return null;
        }
        // This total comes from the roads, so a chosen shelf with nothing entered on any road is
        // rejected.
        if (getGoodsTotalHadPutNum() == 0) {
            mView.showMsgDialog("", "商品上架数量不能为0");
            return null;
        }
        List<ShelfSkuTransferRequestItemEntity> entityList = new ArrayList<>();
        for (int i = 0; i < mShelfRoadList.size(); i++) {
            String shelfid = mShelfRoadList.get(i).getShelfid();
            List<GoodsBaseInfo> goodsBaseInfoList = mShelfRoadList.get(i).getGoodsList();
            // Roads with no goods copy are skipped.
            if (goodsBaseInfoList == null || goodsBaseInfoList.size() == 0) {
                continue;
            }
            // ListUtils.flatGoodsBatchList produces the entries whose batch fields and hadPutQty
            // are read below.
            List<GoodsBaseInfo> flatDataList = ListUtils.flatGoodsBatchList(goodsBaseInfoList);
            for (GoodsBaseInfo goodsBaseInfo : flatDataList) {
                // Zero or negative counts are left out, so a road with nothing entered adds no
                // item.
                if (goodsBaseInfo.getHadPutQty() <= 0) {
                    continue;
                }
                ShelfSkuTransferRequestItemEntity itemEntity = new ShelfSkuTransferRequestItemEntity();
                itemEntity.setSkuid(goodsBaseInfo.getSkuid());
                itemEntity.setUnitskuid(goodsBaseInfo.getBaseunitskuid());
                itemEntity.setAssqty(goodsBaseInfo.getHadPutQty());
                itemEntity.setBatchno(goodsBaseInfo.getBatchno());
                itemEntity.setProducedate(goodsBaseInfo.getProducedate());
                itemEntity.setExpirationdate(goodsBaseInfo.getExpirationdate());
                itemEntity.setProtectdays(goodsBaseInfo.getProtectdays());
                itemEntity.setDownshelfid(mContainerId);
                itemEntity.setOnshelfid(shelfid);
                entityList.add(itemEntity);
            }

        }
        return entityList;
    }

    //获取上架商品总数
    private double getGoodsTotalHadPutNum() {
        double num = 0;
        for (ShelfRoad shelfRoad : mShelfRoadList) {
            num += shelfRoad.getHadPutQty();
        }
        return num;
    }

    //去除数量为0的商品
    private void clearNoQtyGoods(List<GoodsBaseInfo> goodsBaseInfoList) {
        Iterator<GoodsBaseInfo> iterable = goodsBaseInfoList.iterator();
        while (iterable.hasNext()) {
            GoodsBaseInfo goodsBaseInfo = iterable.next();
            // Only an exact 0 is removed; the iterator's remove avoids a
            // ConcurrentModificationException during the loop.
            if (goodsBaseInfo.getQty() == 0) {
                iterable.remove();
            }
        }
    }

    //在货位列表中查找当前扫描的货位  只包含已经推荐的货位 未推荐的需要读取系统
    private GoodsStorage findShelfInStorageList(String shelfCode) {
        for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
            // The stored name is compared with the upper-cased code, so lower-case scans still
            // match upper-case names.
            if (goodsStorage.getShelffullname().equals(shelfCode.toUpperCase())) {
                return goodsStorage;
            }
        }
        return null;
    }

    //根据条码查询商品在容器中的数据
    private GoodsBaseInfo findGoodsInContainer(String unitSkuid) {
        // Before the container loads, every scan reports the goods as not in the container.
        if (mContainerGoodsList == null || mContainerGoodsList.size() == 0) {
            return null;
        }
        for (GoodsBaseInfo goodsBaseInfo : mContainerGoodsList) {
            if (goodsBaseInfo.getBaseunitskuid().equals(unitSkuid)) {
                return goodsBaseInfo;
            }
        }
        return null;
    }

    //货位列表中是否存在此货位
    private GoodsStorage checkStorageExistInLis(String shelfId) {
        for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
            // The comparison starts from the given shelfId, and the first entry with that id is
            // returned.
            if (shelfId.equals(goodsStorage.getShelfid())) {
                return goodsStorage;
            }
        }
        return null;
    }

    //获取商品在容器中饿剩余数量
    private double getGoodsWaitPutNum(GoodsBaseInfo goodsBaseInfo) {
        // Finds the container entry by base-unit SKU id but subtracts the passed entry's
        // hadPutQty. For example, qty 10 with 3 entered shows 7. Goods not found give 0.
        for (GoodsBaseInfo goodsBaseInfo1 : mContainerGoodsList) {
            if (goodsBaseInfo1.getBaseunitskuid().equals(goodsBaseInfo.getBaseunitskuid())) {
                return goodsBaseInfo1.getQty() - goodsBaseInfo.getHadPutQty();
            }
        }
        return 0;
    }

    //获取当前商品在其他货位上架 只计算临时数量
    private double getGoodsInOtherShelfPutNum() {
        double hadPutQty = 0;
        for (ShelfRoad shelfRoad : mShelfRoadList) {
            //过滤当前货位
            if (shelfRoad.getShelfid().equals(mCurrentShelf.getShelfid())) {
                continue;
            }
            hadPutQty += shelfRoad.getHadPutQty();
        }
        return hadPutQty;
    }

    //添加新货位到货位列表中
    private void addNewStorageInList(ShelfEntity shelfEntity) {
        // Only the shelf fields known from the shelf query are filled in. The new entry starts
        // with no stock figures.
        GoodsStorage goodsStorage = new GoodsStorage();
        goodsStorage.setSectiontype(shelfEntity.getSectiontype());
        goodsStorage.setShelffullname(shelfEntity.getFullname());
        goodsStorage.setShelfid(shelfEntity.getId());
        goodsStorage.setShelftype(shelfEntity.getShelftype());

        mGoodsStorage = goodsStorage;
        // Appended to the shown list so that a rescan finds it by name without another query.
        mCurrentGoodsStorageList.add(goodsStorage);
        //添加数据到上架列表中
        addShelfInRoadList(mGoodsStorage.getShelfid());
        // Same follow-up as for a listed shelf: batch page or default count.
        if (checkGoodsBatchEnable()) {
            mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
        } else {
            mView.showGoodsCount((int) (mCurrentGoods.getQty() - getGoodsInOtherShelfPutNum()), false);
        }
    }

    //添加货位到上架列表中
    private void addShelfInRoadList(String shelfId) {
        ShelfRoad shelfRoad = checkShelfExistInRoadList(shelfId);
        // A shelf scanned again reuses its road, so earlier counts are kept and there is never
        // more than one road per shelf id.
        if (shelfRoad == null) {
            ShelfRoad road = new ShelfRoad();
            road.setShelfid(shelfId);
            List<GoodsBaseInfo> goodsBaseInfoList = new ArrayList<>();
            try {
                // The road gets its own copy of the goods with hadPutQty 0, so counts per shelf do
                // not overwrite the container entry's fields.
                GoodsBaseInfo temp = (GoodsBaseInfo) mCurrentGoods.clone();
                temp.setHadPutQty(0);
                goodsBaseInfoList.add(temp);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            road.setGoodsList(goodsBaseInfoList);
            mShelfRoadList.add(road);
            mCurrentShelf = road;
        } else {
            mCurrentShelf = shelfRoad;
        }
    }

    //在上架列表中检查是否存在此货位
    private ShelfRoad checkShelfExistInRoadList(String shelfId) {
        for (ShelfRoad shelfRoad : mShelfRoadList) {
            // Returns the first road whose shelf id equals the argument.
            if (shelfRoad.getShelfid().equals(shelfId)) {
                return shelfRoad;
            }
        }
        return null;
    }

    //从货位列表中去除容器货位
    private void removeContainerInStorageList() {
        Iterator<GoodsStorage> iterable = mCurrentGoodsStorageList.iterator();
        while (iterable.hasNext()) {
            GoodsStorage goodsStorage = iterable.next();
            // Entries whose shelftype is 4 are dropped from the stock list.
            if (goodsStorage.getShelftype() == 4) {
                iterable.remove();
            }
        }
    }

    @Override
    public List<GoodsBaseInfo> getGoodList() {
        // Returns the live list, which is null until the first successful container load.
        return mContainerGoodsList;
    }

}
