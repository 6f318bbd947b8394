/*
 * Drives a screen that moves goods out of a container onto shelves one shelf at a time. The
 * planned shelf list is cloned into a working list of staged shelves, one of which is current, and
 * that shelf's goods list is what scans and typed quantities edit. Scanning goods finds them on
 * the current shelf or in the plan and raises their put quantity. Scanning another shelf, or
 * advancing the plan, first posts any pending put quantities of the current shelf to the server,
 * then switches to a staged shelf or looks the code up remotely. Submitting hands the whole staged
 * list back to the view.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.shelvebyshelf;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContainerShelveByShelfPresenter extends BasePresenter implements IContainerShelveByShelfContract.Presenter {
    private IContainerShelveByShelfContract.View mView;
    //当前货位
    private ShelfRoad mShelfRoad;
    //待上架商品列表
    private List<GoodsBaseInfo> goodsList = new ArrayList<>();
    //准备上架商品
    private GoodsBaseInfo mCurrentGoods;
    //上架单据中的容器ID和容器编号
    private String mContainerId, mContainerCode;
    //当前上架商品的货位位置
    private int mCurrentStockPosition = 0;

    //暂存货位列表
    private List<ShelfRoad> putInStockList;

    //计划货位列表
    private List<ShelfRoad> shelfRoadList;

    //计划货位列表当前位置
    private int mPlanShelfPosition = 0;

    /**
     * Both lists start empty so setIntentData can append clones to putInStockList; shelfRoadList
     * is later replaced by the caller's list rather than filled.
     */
    public ContainerShelveByShelfPresenter(IContainerShelveByShelfContract.View mView) {
        this.mView = mView;

        putInStockList = new ArrayList<>();
        shelfRoadList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * Must run before the other methods, since they index putInStockList with
     * mCurrentStockPosition and read shelfRoadList. The planned list is kept by reference, while
     * the staged list is built from clones made by ShelfRoad.clone.
     */
    @Override
    public void setIntentData(String containerID,
                              String containerCode, boolean isInStock,
                              ShelfRoad shelfRoad,
                              List<ShelfRoad> shelfRoadList) {
        mContainerCode = containerCode;
        mContainerId = containerID;
        this.shelfRoadList = shelfRoadList;

        this.mShelfRoad = shelfRoad;

        //clone一份当前Sroad列表
        for (ShelfRoad e : shelfRoadList) {
            // A shelf whose clone fails is left out of the staged list, which shifts the staged
            // indexes of later shelves relative to shelfRoadList.
            try {
                putInStockList.add((ShelfRoad) e.clone());
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
        }

        //判断储位信息是否已经在暂存列表中,如果不属于则添加进暂存列表
        if (isInStock) {
            // If no staged shelf has the same code, mCurrentStockPosition keeps its initial 0 and
            // the first staged shelf becomes current.
            for (int i = 0; i < putInStockList.size(); i++) {
                if (putInStockList.get(i).getShelfCode().equals(mShelfRoad.getShelfCode())) {
                    mCurrentStockPosition = i;
                    break;
                }
            }
        } else {
            //如果储位信息不在暂存列表中,则补充到列表中
            putInStockList.add(mShelfRoad);
            // The appended shelf is the caller's object, not a clone, and it becomes the current
            // staged shelf.
            mCurrentStockPosition = putInStockList.size() - 1;
        }

        //显示当前储位货物信息
        showCurrentShelfInfo(putInStockList.get(mCurrentStockPosition));

        // The plan cursor starts at 0, so the plan list must not be empty. With three planned
        // shelves 1 > 2 is false and the label names shelfRoadList[1]; with one shelf 1 > 0 holds
        // and the label says there is no next shelf.
        if (mPlanShelfPosition + 1 > (shelfRoadList.size() - 1)) {
            mView.showNextShelf(shelfRoadList.get(mPlanShelfPosition).getShelfCode(), "下一个货位：无");
        } else
            mView.showNextShelf(shelfRoadList.get(mPlanShelfPosition).getShelfCode(), "下一个货位：" + shelfRoadList.get(mPlanShelfPosition + 1).getShelfCode());
    }

    /**
     * Looks up a scanned barcode on the io scheduler and handles the result on the main thread. A
     * single match goes to updateGoodsCount, several go to a picker, and no match or an error
     * clears the goods field and shows a message.
     */
    @Override
    public void getGoodsInfo(final String scanCode) {
        //通过商品条码查询商品
        GoodsQueryModel goodsQueryModel = new GoodsQueryModel();

        goodsQueryModel.getGoodsInfo(scanCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                            mView.requestFocusAndClear("scanGoods", "");
                            mView.showMsgDialog(scanCode, "商品不存在");
                            return;
                        }
                        if (listResult.getResult().size() == 1) {
                            BaseSkuDetailEntity e = listResult.getResult().get(0);
                            // A non-null entity sends updateGoodsCount down the findGoodsInLocal
                            // path, which ignores the qty argument and reads the unit rate from
                            // the entity again.
                            updateGoodsCount(e, e.getUrate());
                        } else
                            mView.showGoodsSelectDialog(listResult.getResult());
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.requestFocusAndClear("scanGoods", "");
                        mView.showMsgDialog(scanCode, e.getMsg());
                    }
                });
    }

    /**
     * Pending put quantities on the current staged shelf are posted as a container put-in transfer
     * before leaving it. The switch to shelfCode happens only on success, so a failed post keeps
     * the user on the current shelf with the quantities intact.
     */
    @Override
    public void checkShelfInfoAndSubmitData(final String shelfCode) {
        if (hasPutGoods()) {
            String stockid = Common.getLoginInfo().getSelectStock().Id;
            List<ShelfSkuTransferRequestItemEntity> params = getSubmitData();

            ShelfPtypeTransferModel.ShelfPTypeTransfer(stockid, BillSourceTypeEnum.Container,
                    ShelfSkuTransferOperateTypeEnum.PutIn, "0", "", params)
                    .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<String> result) {
                            //更新库存
                            for (GoodsBaseInfo g : putInStockList.get(mCurrentStockPosition).getGoodsList()) {
                                // Each posted quantity moves from the container count to the
                                // occupied count: qty 10, put 4, occupied 2 becomes qty 6,
                                // occupied 6, put 0.
                                double d = g.getHadPutQty();
                                if (d > 0) {
                                    g.setQty(g.getQty() - g.getHadPutQty());
                                    g.setOccupyQty(g.getOccupyQty() + d);
                                    g.setHadPutQty(0d);
                                }
                            }
                            findShelfRoadInfo(shelfCode);
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.showMsgDialog("", e.getMsg());
                            mView.requestFocusAndClear("scanStock", "");
                        }
                    });
        } else {
            // With nothing pending, the switch happens at once without a server call.
            findShelfRoadInfo(shelfCode);
        }
    }

    /**
     * Has two modes. A non-null entity is a scan and goes to findGoodsInLocal. A null entity means
     * a typed quantity for the current goods, and that quantity replaces its put quantity instead
     * of adding to it. For example, with qty 10 a typed 12 is rejected and the view is redrawn,
     * while a typed 7 sets the put quantity to 7 even if it was 3 before.
     */
    @Override
    public void updateGoodsCount(BaseSkuDetailEntity goods, double qty) {
        if (goods != null) {
            findGoodsInLocal(goods);
        } else {
            if (mCurrentGoods == null) {
                mView.showMsgDialog("", "当前商品为空，请先扫描/输入商品条码！");
                return;
            }
            if (mCurrentGoods.getQty() < qty) {
                mView.showMsgDialog("", "上架数量不能大于容器实际数量");
                mView.requestFocusAndClear("scanGoods", "");
                //显示当前商品信息
                mView.showCurrentGoodsInfo(mCurrentGoods);
                //更新商品列表
                mView.showGoodsList(goodsList);
                return;
            }
            mCurrentGoods.setHadPutQty(qty);
            //更新商品列表
            mView.showGoodsList(goodsList);
        }
    }

    /**
     * Moves the plan cursor one step and treats the new planned shelf like a scanned code. With
     * four planned shelves: at 0, 1 < 3 moves to 1 and labels index 2 as next; at 2, 3 == 3 moves
     * to 3 and labels none; at 3 neither holds and the user is told it is the last shelf.
     */
    @Override
    public void goNextShelf() {
        if (mPlanShelfPosition + 1 < (shelfRoadList.size() - 1)) {
            mPlanShelfPosition++;
            mView.showNextShelf(shelfRoadList.get(mPlanShelfPosition).getShelfCode(), "下一个货位：" + shelfRoadList.get(mPlanShelfPosition + 1).getShelfCode());
            checkShelfInfoAndSubmitData(shelfRoadList.get(mPlanShelfPosition).getShelfCode());
        } else if ((mPlanShelfPosition + 1) == (shelfRoadList.size() - 1)) {
            mPlanShelfPosition++;
            mView.showNextShelf(shelfRoadList.get(mPlanShelfPosition).getShelfCode(), "下一个货位：无");
            checkShelfInfoAndSubmitData(shelfRoadList.get(mPlanShelfPosition).getShelfCode());
        } else {
            mView.showMsgDialog("", "当前已是最后一个货位");
        }
    }

    @Override
    public void submitData() {
        submitOrsetResult();
    }

    /**
     * Ends the session. Pending puts on the current shelf are posted first, and the staged list
     * goes to the view only after the post succeeds, so a failure leaves the screen open.
     */
    public void submitOrsetResult() {
        // Captured before the asynchronous call so the success handler updates the shelf that was
        // actually submitted.
        final ShelfRoad shelfRoad = putInStockList.get(mCurrentStockPosition);

        if (hasPutGoods()) {
            String stockid = Common.getLoginInfo().getSelectStock().Id;
            List<ShelfSkuTransferRequestItemEntity> params = getSubmitData();
            ShelfPtypeTransferModel.ShelfPTypeTransfer(stockid, BillSourceTypeEnum.Container,
                    ShelfSkuTransferOperateTypeEnum.PutIn, "0", "", params)
                    .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<String> result) {
                            //更新库存
                            for (GoodsBaseInfo g : shelfRoad.getGoodsList()) {
                                double d = g.getHadPutQty();
                                if (d > 0) {
                                    g.setQty(g.getQty() - g.getHadPutQty());
                                    g.setOccupyQty(g.getOccupyQty() + d);
                                    g.setHadPutQty(0d);
                                }
                            }
                            // Copies the working goods list back into the current staged shelf
                            // before the staged list is handed to the view.
                            savePutInStockInfo();
                            mView.setResultBack(putInStockList);
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.showMsgDialog("", e.getMsg());
                        }
                    });
        } else {
            savePutInStockInfo();
            mView.setResultBack(putInStockList);
        }
    }

    /**
     * Remote lookup for a code that is neither current nor staged, limited to the pick, prepare
     * and hot temporary areas. Only exactly one result of shelf type 3 is accepted, and the view
     * is then asked to confirm using a shelf outside the plan. Zero or several results, or another
     * type, end with a message.
     */
    private void getShelfInfo(final String shelfCode) {
        ShelfQueryModel shelfQueryModel = new ShelfQueryModel();
        shelfQueryModel.GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                new TempWorkingAreaEnum[]{
                        TempWorkingAreaEnum.StockPick,
                        TempWorkingAreaEnum.StockPrepare,
                        TempWorkingAreaEnum.StockHot},
                "3",
                shelfCode, false, false, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, false, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() != 1) {
                            mView.showMsgDialog("", "货位不存在");
                        } else {
                            ShelfEntity shelfEntity = listResult.getResult().get(0);
                            if (shelfEntity.getShelftype() != 3) {
                                mView.showMsgDialog("", "货位不可用");

                            } else {
                                //提示该货位不在当前计划列表中
                                mView.showShelfNotInRoadDialog(shelfEntity.getFullname(), shelfEntity.getId());
                            }
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    /**
     * The current shelf's own code does nothing. Otherwise a staged match switches locally, and
     * only an unknown code costs a server query.
     */
    private void findShelfRoadInfo(String shelfCode) {
        if ((!shelfCode.equals(mShelfRoad.getShelfCode())) && (!checkShelfCodeInLocal(shelfCode))) {
            getShelfInfo(shelfCode);
        }
    }

    //在暂存列表中查找货位,找到则切换到该货位
    private boolean checkShelfCodeInLocal(String pending) {
        boolean isChanged = false;
        // The loop does not stop at a match, so if two staged shelves share a code the later one
        // ends up current. Each match first saves the outgoing goods list at the old position.
        for (int i = 0; i < putInStockList.size(); i++) {
            ShelfRoad shelfRoad = putInStockList.get(i);
            if (pending.equals(shelfRoad.getShelfCode())) {
                isChanged = true;
                mView.clearPage();
                //保存当前货位信息
                savePutInStockInfo();
                //更新当前选中货位位置
                mCurrentStockPosition = i;
                showCurrentShelfInfo(shelfRoad);
            }
        }
        return isChanged;
    }

    /**
     * goodsList becomes the shelf's own list object, not a copy, so later additions and quantity
     * edits land directly in that ShelfRoad. The first goods item becomes current, or none for an
     * empty shelf, and the shelf code is put into the shelf scan field.
     */
    private void showCurrentShelfInfo(ShelfRoad shelfRoad) {
        mShelfRoad = shelfRoad;
        goodsList = shelfRoad.getGoodsList();

        mView.showGoodsList(goodsList);
        //显示当前商品信息
        if (mShelfRoad.getGoodsList().size() > 0) {
            mCurrentGoods = mShelfRoad.getGoodsList().get(0);
            mView.showCurrentGoodsInfo(mCurrentGoods);
        } else {
            mCurrentGoods = null;
        }

        mView.requestFocusAndClear("scanStock", mShelfRoad.getShelfCode());
    }

    /**
     * Replaces the staged shelf's list with a new ArrayList holding the same goods objects, which
     * detaches goodsList from the stored list. addNewShelf relies on this before it clears
     * goodsList.
     */
    private void savePutInStockInfo() {
        //保存当前商品列表副本
        putInStockList.get(mCurrentStockPosition).setGoodsList(new ArrayList<>(goodsList));
    }

    /**
     * Builds one transfer line for each entry of the batch-flattened goods list with a positive
     * put quantity. Each line moves goods from the container, as down-shelf, to the staged shelf's
     * id, as on-shelf. The result can be empty.
     */
    private List<ShelfSkuTransferRequestItemEntity> getSubmitData() {
        ShelfRoad shelfRoad = putInStockList.get(mCurrentStockPosition);
        List<ShelfSkuTransferRequestItemEntity> params = new ArrayList<>();
        for (GoodsBaseInfo g : ListUtils.flatGoodsBatchList(shelfRoad.getGoodsList())) {
            if (g.getHadPutQty() > 0) {
                ShelfSkuTransferRequestItemEntity obj = new ShelfSkuTransferRequestItemEntity();
                obj.setSkuid(g.getSkuid());
                obj.setUnitskuid(g.getBaseunitskuid());
                obj.setAssqty(g.getHadPutQty());
                obj.setBatchno(g.getBatchno());
                obj.setProducedate(g.getProducedate());
                obj.setExpirationdate(g.getExpirationdate());
                obj.setProtectdays(g.getProtectdays());
                obj.setDownshelfid(mContainerId);
                obj.setOnshelfid(shelfRoad.getShelfid());
                params.add(obj);
            }
        }
        return params;
    }

    /**
     * Any nonzero value counts, so posting is skipped only when the shelf's getHadPutQty returns
     * exactly 0.
     */
    private boolean hasPutGoods() {
        double count = putInStockList.get(mCurrentStockPosition).getHadPutQty();
        return count != 0;
    }

    /**
     * Matches by base-unit SKU id. A match on the current shelf adds one unit rate to its put
     * quantity, or opens batch entry for batch goods. Otherwise the first planned goods with that
     * id is cloned into the current shelf, so planned goods can also be put on a shelf outside
     * their plan. Goods found on no planned shelf are refused.
     */
    private void findGoodsInLocal(BaseSkuDetailEntity goods) {
        //先从当前储位列表中找

        int indexloc = 0;
        boolean hasExisted = false;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsBaseInfo g = goodsList.get(i);
            if (goods.getBaseunitskuid().equals(g.getBaseunitskuid())) {
                indexloc = i;
                hasExisted = true;
                break;
            }
        }

        //不在当前储位列表中
        if (!hasExisted) {
            List<GoodsBaseInfo> goodsBaseInfoList = getGoodsList();
            boolean isFoundTemp = false;
            //判断商品是否在计划货位列表中 如果在 新增到当前储位列表中
            for (int i = 0; i < goodsBaseInfoList.size(); i++) {
                GoodsBaseInfo g = goodsBaseInfoList.get(i);
                if (goods.getBaseunitskuid().equals(g.getBaseunitskuid())) {
                    try {
                        mCurrentGoods = (GoodsBaseInfo) g.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    isFoundTemp = true;

                    // Batch goods are added before the batch page opens, so handleBatchInputResult
                    // can fill mCurrentGoods in place; no quantity is added here.
                    if (SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays())) {
                        goodsList.add(mCurrentGoods);
                        mView.startBatchInputActivity(getPtypeBatch(mCurrentGoods));
                        return;
                    }

                    //校验已输入数量
                    checkHadPutQty(mCurrentGoods, goods.getUrate());

                    goodsList.add(mCurrentGoods);

                    //更新商品列表
                    mView.showGoodsList(goodsList);
                    //显示当前商品信息
                    mView.showCurrentGoodsInfo(mCurrentGoods);
                    break;
                }
            }
            if (!isFoundTemp)
                mView.showMsgDialog("", "该商品未在容器待上架列表中！");
        } else {
            GoodsBaseInfo currentGoods = goodsList.get(indexloc);

            if (SKUTypeCheck.isBatchPType(currentGoods.getProtectdays())) {
                mCurrentGoods = currentGoods;
                mView.startBatchInputActivity(getPtypeBatch(currentGoods));
                return;
            }

            //校验已输入数量
            if (!checkHadPutQty(currentGoods, goods.getUrate())) {
                // A rejected rate leaves the put quantity unchanged and the current goods
                // selection untouched.
                return;
            }

            mView.showGoodsList(goodsList);
            mCurrentGoods = currentGoods;
            mView.requestFocusAndClear("scanGoods", "");
            //显示当前商品信息
            mView.showCurrentGoodsInfo(mCurrentGoods);
        }
    }

    /**
     * Adds newNumber only if the total stays within qty: with qty 10 and put 8, a rate of 6 is
     * rejected (14 > 10), but 2 is accepted and gives exactly 10.
     */
    private boolean checkHadPutQty(GoodsBaseInfo goods, double newNumber) {
        if ((goods.getHadPutQty() + newNumber) > goods.getQty()) {
            mView.showMsgDialog("", "上架数量不能大于容器实际数量");
            return false;
        } else {
            goods.setHadPutQty(goods.getHadPutQty() + newNumber);
            return true;
        }
    }

    /**
     * Concatenates the goods of every planned shelf in plan order, so when a SKU is planned for
     * several shelves the earliest shelf's entry is the one cloned.
     */
    private List<GoodsBaseInfo> getGoodsList() {
        List<GoodsBaseInfo> goodsBaseInfoList = new ArrayList<>();
        for (int i = 0; i < shelfRoadList.size(); i++) {
            ShelfRoad e = shelfRoadList.get(i);
            goodsBaseInfoList.addAll(e.getGoodsList());
        }
        return goodsBaseInfoList;
    }

    /**
     * Returns null when nothing is staged; otherwise the holder is given the staged list object
     * along with the container id and code.
     */
    @Override
    public ContainerPutInByShelfDataHolder getDraftData() {
        if (putInStockList == null || putInStockList.size() == 0) return null;
        ContainerPutInByShelfDataHolder holder = new ContainerPutInByShelfDataHolder();
        holder.setmContainerID(mContainerId);
        holder.setmContainerCode(mContainerCode);
        holder.setPutInStockList(putInStockList);
        return holder;
    }

    /**
     * Redirects quantity entry to the batch page, but only for batch-managed goods.
     */
    @Override
    public void onInputCountFocus() {
        if (goodsList == null || goodsList.size() == 0) return;
        if (mCurrentGoods == null) return;

        if (SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays())) {
            mView.startBatchInputActivity(getPtypeBatch(mCurrentGoods));
        }
    }

    /**
     * Handles the batch page's return for mCurrentGoods, which must be set. The batch list is
     * stored even when its total exceeds qty; in that case only the put quantity is left
     * unchanged. For example, with qty 10 a batch total of 12 shows an error, while a total of 9
     * sets the put quantity to 9, replacing any earlier value.
     */
    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity ptypeBatch) {
        //去掉数量为0的批次
        ListUtils.clearNoQtyBatch(ptypeBatch);

        mCurrentGoods.setBatchList(ptypeBatch.getBatchList());

        if (mCurrentGoods.getQty() < ptypeBatch.getInputTotalCount()) {
            mView.showMsgDialog("", "上架数量不能大于可上架数量");
        } else {
            mCurrentGoods.setHadPutQty(ptypeBatch.getInputTotalCount());
        }

        //显示当前商品信息
        mView.showCurrentGoodsInfo(mCurrentGoods);
        mView.requestFocusAndClear("scanGoods", "");
    }

    /**
     * Builds the batch page request in input mode, passing the container id as the shelf id and
     * the goods' current batches as the starting list.
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsBaseInfo bean) {
        PTypeBatchPageEntity obj = new PTypeBatchPageEntity();

        obj.setUnitinfos(bean.getUnitinfos());
        obj.setBaseunitname(bean.getBaseunitname());
        obj.setPicUrl(bean.getImageurl());
        obj.setTitle(bean.getPtypefullname());
        obj.setSkuID(bean.getSkuid());

        obj.setShelfID(mContainerId);
        obj.setProtectdays(bean.getProtectdays());
        obj.setBatchList(bean.getBatchList());
        obj.setTypeEnum(BatchPageTypeEnum.InputBatch);

        return obj;
    }

    /**
     * Starts a new staged shelf outside the plan and makes it current. The outgoing list is saved
     * as a copy first, so clearing goodsList empties only the working list, which then becomes the
     * new shelf's goods list.
     */
    @Override
    public void addNewShelf(String shelfCode, String shelfId) {
        savePutInStockInfo();

        //更新商品列表
        goodsList.clear();
        mView.showGoodsList(goodsList);

        mShelfRoad = new ShelfRoad();
        mShelfRoad.setShelfCode(shelfCode);
        mShelfRoad.setGoodsList(goodsList);
        mShelfRoad.setShelfid(shelfId);

        putInStockList.add(mShelfRoad);

        mCurrentStockPosition = putInStockList.size() - 1;

        mView.clearPage();
        mCurrentGoods = null;
        mView.showCurrentShelfInfo(shelfCode);
    }
}
