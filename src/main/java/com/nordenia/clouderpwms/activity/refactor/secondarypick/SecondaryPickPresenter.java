/*
 * Loads a fully picked wave or order for a second sorting pass, merges its goods into one list
 * keyed by base-unit SKU, and checks goods scans against that list for the view. getOrderDetail
 * fetches the task and validates it. initOrderInfo then drops pcategory 1 lines, merges repeats
 * inside each order, sorts the orders by the last three characters of their picking index, and
 * merges across orders into mGoodsList. A later unit query fills each entry's units before the
 * order is shown; mOriginOrderDetail and mGoodsList are the shared state, and goods scans are
 * refused until a task has been loaded.
 */
package com.nordenia.clouderpwms.activity.refactor.secondarypick;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SecondaryPickPresenter extends BasePresenter implements ISecondayPickContract.Presenter {

    /**
     * View that receives every result and message; detachView sets it to null.
     */
    ISecondayPickContract.View mView;

    /**
     * The loaded task, or null when none is loaded; initOrderInfo rewrites its orders and their
     * SKU lines.
     */
    private PickDetailEntity               mOriginOrderDetail;
    /**
     * Number of orders in the loaded task, passed to the view's page info.
     */
    private int                            orderCount;
    /**
     * One entry per distinct base-unit SKU across all orders, holding the summed quantity and one
     * order-index entry per order line it came from; cleared on each load and by clearOrderInfo.
     */
    private  List<PickDetailReturnEntity> mGoodsList = new ArrayList<>();

    public SecondaryPickPresenter(ISecondayPickContract.View view) {
        mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void getGoodsInfo(final String code) {
        // A goods lookup needs a loaded task to match against, so without one it is skipped and
        // the user is asked to scan an order or wave first.
        if (mOriginOrderDetail == null) {
            mView.showMsgDialog("", "请先扫描订单/波次号");
            return;
        }

        new GoodsQueryModel().getGoodsInfo(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
            @Override
            public void doOnNext(Result<List<BaseSkuDetailEntity>> returnResult) {
                // A null or empty result means the code matched no goods.
                if (returnResult.getResult() == null || returnResult.getResult().size() == 0) {
                    mView.showMsgDialog(code, "商品不存在");
                    return;
                }

                // Exactly one match is resolved at once, with its urate narrowed to int; several
                // matches go to a selection dialog and nothing is resolved here.
                if (returnResult.getResult().size() == 1) {
                    BaseSkuDetailEntity goods = returnResult.getResult().get(0);
                    onScanGoods(goods.getBaseunitskuid(), (int) goods.getUrate());
                } else {
                    mView.showGoodsSelectDialog(returnResult.getResult());
                }
            }

            @Override
            protected void doOnError(ApiException e) {

            }
        });

    }

    @Override
    public void getOrderDetail(final String orderNo, String ktypeId, final String pickNumber, boolean isMainPickNumber) {
        new PickTaskListModel().getTaskDetails(orderNo, ktypeId, pickNumber, isMainPickNumber, true, false)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false) {
            @Override
            public void doOnNext(Result<List<PickDetailEntity>> returnResult) {
                // Each rejection below shows a message and calls handleScanError(true); the checks
                // run in order: no task, discarded, other warehouse, claimed by another user, then
                // pick status.
                List<PickDetailEntity> pickingEntities = returnResult.getResult();

                if (pickingEntities == null || pickingEntities.size() == 0) {
                    mView.showMsgDialog(pickNumber, "任务不存在,内容:波次已废弃/订单已删除");
                    mView.handleScanError(true);
                    return;
                }

                // Only the first returned task is used.
                PickDetailEntity pickTaskEntity = pickingEntities.get(0);
                // Discarded is a string flag compared with the text true.
                if (pickTaskEntity == null || pickTaskEntity.Discarded.equals("true")) {
                    mView.showMsgDialog(pickNumber, "任务不存在,内容:波次已废弃/订单已删除");
                    mView.handleScanError(true);
                    return;

                }
                //检查波次是否是当前仓库的
                if (!pickTaskEntity.getKtypeid().equals(Common.getLoginInfo().getSelectStock().Id)) {
                    mView.showMsgDialog(pickNumber, "当前扫描波次任务不是当前仓库:" + Common.getLoginInfo().getSelectStock().Name + "中任务");
                    mView.handleScanError(true);
                    return;
                }

                // A task already being executed is accepted only when its executor id equals the
                // logged-in user's id.
                if (pickTaskEntity.getIsExecute().equals("true") && !pickTaskEntity.ExecuteEtypeId.equals(Common.getLoginInfo().getId())) {
                    //该任务已被他人领取

                    mView.showMsgDialog(pickNumber, "任务已领取,内容:领取人" + pickTaskEntity.getExecuteEtypeName());
                    mView.handleScanError(true);
                    return;
                }
                // Any pick status other than 3 rejects the task.
                if(pickTaskEntity.getPickStatus() != 3){
                    mView.showMsgDialog(pickNumber, "该波次任务未完成拣货，不可二次分拣");
                    mView.handleScanError(true);
                    return;
                }
                // When a task is already loaded, the new one goes to the view's confirmation
                // dialog instead of replacing the current state here.
                if (mOriginOrderDetail != null) {
                    mView.showContinueDialog("当前订单未完成分拣，是否覆盖？",  pickTaskEntity);
                } else {
                    initOrderInfo(pickTaskEntity);
                }

            }

            @Override
            protected void doOnError(ApiException e) {
                mView.handleScanError(true);
                // The scan state is reset first; one specific server message gets a hint to scan
                // the order or main wave number, and any other error shows its code and message.
                if (e.getMsg().equals("查询到多个子波次")) {
                    mView.showMsgDialog(pickNumber, "查询到多个子波次,请扫描订单号或主波次号");

                } else {
                    mView.showMsgDialog("" + e.getErrorCode(), e.getMsg());
                }
            }
        });
    }

    @Override
    public void initOrderInfo(PickDetailEntity orderDetail) {
        // State is reset before loading so that goods from an earlier task never mix into the new
        // list.
        mOriginOrderDetail = null;
        mGoodsList.clear();

        mOriginOrderDetail = orderDetail;
        // Counted before filtering; the filter removes SKU lines only, so the order count is
        // unaffected.
        orderCount = orderDetail.getDetails().size();
        //过滤掉虚拟商品
        filterVirtualGoods(mOriginOrderDetail.getDetails());

        // Order matters: per-order merging must run first, because it builds the batch lists that
        // combineAllOrderGoods attaches to each order-index entry.
        combineAllOrderGoods(combineOderGoodsDetail(orderDetail));

        // The picked count comes from isPickedDone on the freshly built entries.
        mView.updatePageInfo(orderCount, mGoodsList.size(), getPickedGoodsCount());
        //查询规格信息
         getPtypeUnitInfo();
    }

    /**
     * In each order, removes every SKU line whose pcategory is 1, in place and through the
     * iterator so the loop stays valid.
     */
    private void filterVirtualGoods(List<PickOrderEntity> orders){
        for(PickOrderEntity order :orders){
            Iterator<SkuListEntity> sIterator = order.getWaveDetails().iterator();
            while(sIterator .hasNext()){
                int pcategory= sIterator.next().getPcategory();
                if(pcategory == 1){
                    sIterator.remove();
                }
            }
        }

    }

    @Override
    public PickDetailEntity getOrderDetial() {
        return mOriginOrderDetail;
    }

    @Override
    public void clearOrderInfo() {
        // Same reset as at the start of initOrderInfo; orderCount keeps its old value.
        mOriginOrderDetail = null;
        mGoodsList.clear();
    }

    /**
     * Counts the entries of mGoodsList whose isPickedDone is true; gives zero when nothing is
     * loaded.
     */
    @Override
    public int getPickedGoodsCount() {
        int pickedCount = 0;

        for(PickDetailReturnEntity goods : mGoodsList){
            if(goods.isPickedDone()){
                pickedCount++;
            }
        }

        return pickedCount;
    }

    /**
     * Sends the distinct ptype ids of mGoodsList to the unit query. showOrderInfo is called only
     * on this success path with a non-empty result, so a null or empty result leaves the order
     * unshown.
     */
    public void getPtypeUnitInfo() {
        List<String> ptypeIds = buildPTypeIds(mGoodsList);
        new GoodsQueryModel().getPtypeUnits(ptypeIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, false, false, false) {

                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> result) {
                        if(result.getResult() != null && result.getResult().size() != 0){
                            buildPtypeUnits(mGoodsList, result.getResult());
                            mView.showOrderInfo(mOriginOrderDetail, mGoodsList);
                        }

                    }

                });
    }


    /**
     * For each goods entry, every unit record with the same ptype id replaces its unit list with
     * name and rate pairs. If two records share an id, the later one wins, and entries with no
     * match keep their units unchanged.
     */
    private void buildPtypeUnits( List<PickDetailReturnEntity> goods, List<PTypeUnitEntity> ptypes){
        for(PickDetailReturnEntity good : goods){
            for(PTypeUnitEntity ptype : ptypes){
                if(ptype.getPtypeID().equals(good.getPtypeid())){
                    List<UnitRateEntity> unitinfos = new ArrayList<>();
                    for(PTypeUnitItemEntity unit : ptype.getUnits()){
                        unitinfos.add(new UnitRateEntity(unit.getUname(), unit.getUrate()));
                    }
                    good.setUnitinfos(unitinfos);
                }
            }
        }


    }


    /**
     * 根据波次任务拣货详情，合并每个订单中相同商品的数量和批次
     *
     * @param pickDetail 波次任务详情
     * @return  合并后的波次任务详情
     */
    private PickDetailEntity combineOderGoodsDetail(PickDetailEntity pickDetail) {
        // Within each order, the first line of a base-unit SKU becomes the merged line and later
        // lines of that SKU add their quantity to it; for example, lines of 2 and 3 for one SKU
        // leave one line of 5.
        for (PickOrderEntity pickItem : pickDetail.getDetails()) {
            List<SkuListEntity> combineGoodsList = new ArrayList<>();

            for (SkuListEntity goods : pickItem.getWaveDetails()) {
                // A line with a new SKU, whether the first in the order or found below, gets a
                // batch list seeded with its own batch and quantity.
                if (combineGoodsList.size() == 0) {
                    List<CellBatchListEntity> batchinfo = new ArrayList<>();
                    batchinfo.add(getCellBatch(goods));
                    goods.setBatchList(batchinfo);
                    combineGoodsList.add(goods);
                    continue;
                }

                boolean isSkuExist = false;
                for (SkuListEntity skuItem : combineGoodsList) {
                    // Base-unit SKU id is the merge key; the merged line keeps the first line's
                    // other fields.
                    if (goods.getBaseunitskuid().equals(skuItem.getBaseunitskuid())) {
                        //更新已存在商品拣货详情
                        skuItem.setQty(skuItem.getQty() + goods.getQty());

                        // Batches are tracked only when protectdays is above zero. A line whose
                        // batch number, production date and expiry date all match an existing
                        // batch adds its quantity to that batch; otherwise a new batch is
                        // appended. With zero or fewer protectdays, the batch list keeps just the
                        // first line's batch.
                        if(skuItem.getProtectdays() > 0 ){
                            boolean isBanchExist = false;
                            for(CellBatchListEntity cellBatch : skuItem.getBatchList()){
                                 if(isBatchEquals(cellBatch, goods)){
                                     isBanchExist  = true;
                                     cellBatch.setQty(cellBatch.getQty()+goods.getQty());
                                     break;
                                 }
                            }
                            if(!isBanchExist){
                                skuItem.getBatchList().add(getCellBatch(goods));
                            }
                        }
                        isSkuExist = true;
                    }
                }
                //将新商品添加到列表
                if (!isSkuExist) {
                    List<CellBatchListEntity> newbatchinfo = new ArrayList<>();
                    newbatchinfo.add(getCellBatch(goods));
                    goods.setBatchList(newbatchinfo);
                    combineGoodsList.add(goods);
                }

            }
            // Replaces the order's lines with the merged list.
            pickItem.setWaveDetails(combineGoodsList);
        }

        return pickDetail;
    }

    /**
     * Returns ptype ids in first-seen order without repeats; a null or empty list gives an empty
     * list.
     */
    private List<String> buildPTypeIds(List<PickDetailReturnEntity> goods){
        if(goods == null || goods.size() == 0){
            return new ArrayList<>();
        }

        List<String> ptypeIds = new ArrayList<>();
        for(int i =0; i<goods.size(); i++){
            String ptypeId = goods.get(i).getPtypeid();
            if(!ptypeIds.contains(ptypeId)){
                ptypeIds.add(ptypeId);
            }
        }
        return ptypeIds;
    }

    /**
     * Two batches match only when all three values are equal by equals, so the comparison is by
     * content.
     */
    private boolean isBatchEquals(CellBatchListEntity batch, SkuListEntity detail){
        return batch.getExpirationdate().equals(detail.getExpirationdate())
                && batch.getProducedate().equals(detail.getProducedate())
                && batch.getBatchno().equals(detail.getBatchno());
    }

    /**
     * Builds a batch from a line's batch number, dates and quantity; later merges add onto this
     * batch's quantity, not onto the line's own fields.
     */
    private CellBatchListEntity getCellBatch(SkuListEntity detail) {
        CellBatchListEntity batch = new CellBatchListEntity();
        batch.setBatchno(detail.getBatchno());
        batch.setExpirationdate(detail.getExpirationdate());
        batch.setProducedate(detail.getProducedate());
        batch.setQty(detail.getQty());
        return batch;
    }

    /**
     * Sorts the orders in ascending order by the number in the last three characters of the
     * picking index; for example, endings 007 and 012 compare as 7 and 12, so 007 comes first. An
     * index shorter than three characters, or with a non-numeric tail, throws and aborts
     * initOrderInfo.
     */
    private PickDetailEntity orderPickDetail(PickDetailEntity pickDetail) {
        Collections.sort(pickDetail.getDetails(), new Comparator<PickOrderEntity>() {
            @Override
            public int compare(PickOrderEntity order1, PickOrderEntity order2) {
                int orderIndex1 = Integer.parseInt(order1.getPickingIndex().substring(order1.getPickingIndex().length() - 3));
                int orderIndex2 = Integer.parseInt(order2.getPickingIndex().substring(order2.getPickingIndex().length() - 3));
                return orderIndex1 - orderIndex2;
            }
        });
        return pickDetail;
    }


    private void combineAllOrderGoods(PickDetailEntity mOriginOrderDetail) {
        // Sorting first fixes the order in which order-index entries are appended to each goods
        // entry.
        orderPickDetail(mOriginOrderDetail);

        for (PickOrderEntity order : mOriginOrderDetail.Details) {
            for (SkuListEntity goods : order.getWaveDetails()) {
                // Merges across orders by base-unit SKU: a new SKU gets a fresh entry, and a
                // repeat adds its quantity and appends an order-index entry. For example, 5 in
                // order 003 and 2 in order 010 give one entry of 7 with two order-index entries.
                if (mGoodsList.size() == 0) {
                    mGoodsList.add(getPickDetailGoods(goods, order));
                    continue;
                }

                boolean isSkuExistent = false;
                for (PickDetailReturnEntity skuItem : mGoodsList) {
                    // Entries are unique by base-unit SKU, so at most one matches.
                    if (goods.getBaseunitskuid().equals(skuItem.getBaseunitskuid())) {
                        //更新已存在商品拣货详情
                        skuItem.setQty(skuItem.getQty() + goods.getQty());
                        OrderIndexSkuQtyEntity orderGoods = getOrderIndexByOrder(goods, order);
                        skuItem.getOrderNumber().add(orderGoods);
                        isSkuExistent = true;
                    }

                }
                //将新商品添加到列表
                if (!isSkuExistent) {
                    mGoodsList.add(getPickDetailGoods(goods, order));
                }

            }
        }
    }

    /**
     * Copies the display, batch, unit-rate and quantity fields of the line into a new entry, whose
     * order-index list starts with this order's entry.
     */
    private PickDetailReturnEntity getPickDetailGoods(SkuListEntity goods, PickOrderEntity order) {
        PickDetailReturnEntity skuEntity = new PickDetailReturnEntity();
        skuEntity.setSkuid(goods.getSkuid());
        skuEntity.setBaseunitskuid(goods.getBaseunitskuid());
        skuEntity.setBarcode(goods.getBarcode());
        skuEntity.setStandard(goods.getStandard());
        skuEntity.setBaseunitname(goods.getBaseunitname());
        skuEntity.setImageurl(goods.getImageurl());
        skuEntity.setPtypefullname(goods.getPtypefullname());
        skuEntity.setPropname1(goods.getPropname1());
        skuEntity.setPropname2(goods.getPropname2());
        skuEntity.setBatchno(goods.getBatchno());
        skuEntity.setExpirationdate(goods.getExpirationdate());
        skuEntity.setProducedate(goods.getProducedate());
        skuEntity.setProtectdays(goods.getProtectdays());
        skuEntity.setPtypeid(goods.getPtypeid());
        skuEntity.setQty(goods.getQty());
        skuEntity.setPtypecode(goods.getPtypecode());
        skuEntity.setUrate(goods.getUrate());

        List<OrderIndexSkuQtyEntity> orderNumList = new ArrayList<>();
        OrderIndexSkuQtyEntity orderGoods = getOrderIndexByOrder(goods, order);

        orderNumList.add(orderGoods);
        skuEntity.setOrderNumber(orderNumList);

        return skuEntity;
    }

    /**
     * Links a line's quantity and batch list to its order, labelled by the last three characters
     * of the picking index, as in the sort.
     */
    private OrderIndexSkuQtyEntity getOrderIndexByOrder(SkuListEntity sku, PickOrderEntity order) {
        OrderIndexSkuQtyEntity date = new OrderIndexSkuQtyEntity();
        date.setOrderIndex(order.getPickingIndex().substring(order.getPickingIndex().length() - 3));
        date.setBatchlist(sku.getBatchList());
        date.setQty(sku.getQty());
        return date;
    }

    /**
     * Needs a built goods list; the entry with the matching base-unit SKU is shown with the
     * scanned unit rate, and a SKU that is not in the task shows a message instead.
     */
    @Override
    public void onScanGoods(String baseUnitSkuId, int urate) {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            mView.showMsgDialog("", "请先扫描波次/订单编号");
            return;
        }

        PickDetailReturnEntity detail = null;
        // The loop has no break, so a later match would replace an earlier one.
        for (PickDetailReturnEntity goods : mGoodsList) {
            if (goods.getBaseunitskuid().equals(baseUnitSkuId)) {
                detail = goods;
            }
        }

        if (detail == null) {
            mView.showMsgDialog("", "该商品不在波次中");
            return;
        }
        mView.showScanGoodsDetail(detail, urate);
    }


}
