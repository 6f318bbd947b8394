/*
 * Prepares a packing case's goods for display and routes row taps. setData first merges
 * expiry-tracked rows that share a SKU, giving each merged row a batch list, then merges equal
 * batches within each list. It then fetches unit tables for the distinct product type IDs on the
 * io scheduler, copies them onto the rows on the main thread, and asks the view to show the list.
 * onItemClick reads the merged list kept in mPackageInfo, so positions must refer to the list
 * setData produced.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packagedetail;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsPackageDetailPresenter extends BasePresenter implements IGoodsPackageDetailContract.Presenter {

    IGoodsPackageDetailContract.View mView;
    /**
     * setData replaces this case's details with the merged list; onItemClick indexes into it, so
     * setData must run before any tap.
     */
    GoodsPackageInfo mPackageInfo;

    public GoodsPackageDetailPresenter(IGoodsPackageDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setData(final GoodsPackageInfo packageInfo) {
        this.mPackageInfo = packageInfo;
        // SKU merging must come first, because it builds the per-row batch lists that the loop
        // below then compacts.
        mPackageInfo.setDetails(combineGoodsBatchBySkuId(mPackageInfo.getDetails()));
        for (OrderDetail detail : mPackageInfo.getDetails()) {
            // A row whose batch list is null keeps null.
            detail.setBatchEntities(combineBatchList(detail.getBatchEntities()));
        }

        // 请求计量单位
        List<String> ptypeIds = buildPTypeIds(packageInfo.getDetails());
        // The indicator is turned off in doOnNext once a result arrives, or in onError.
        mView.setLoadingIndicator(true);
        // Work runs on the io scheduler and results arrive on the Android main thread, so the view
        // calls in this observer happen on the main thread.
        new GoodsQueryModel().getPtypeUnits(ptypeIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>() {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> listResult) {
                        mView.setLoadingIndicator(false);
                        // A null or empty result leaves each row's unitinfos as they came from the
                        // package.
                        if (listResult.getResult() != null && listResult.getResult().size() != 0) {
                            buildPtypeUnits(packageInfo.getDetails(), listResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoadingIndicator(false);
                        // Without a unit result, unitinfos stay as they came from the package.
                        mView.showGoodsList(mPackageInfo);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The list is shown here or in onError, after doOnNext has copied in any
                        // unit tables.
                        mView.showGoodsList(mPackageInfo);
                    }
                });
    }


    /**
     * For each row, every result entry with an equal product type ID replaces the row's unitinfos
     * with a fresh list of name and rate pairs, so if several entries match, the last one wins;
     * rows with no match keep their old unitinfos.
     */
    private void buildPtypeUnits(List<OrderDetail> details, List<PTypeUnitEntity> result) {
        for (OrderDetail detail : details) {
            for (PTypeUnitEntity typeUnit : result) {
                if (typeUnit.getPtypeID().equals(detail.getPtypeid())) {
                    List<UnitRateEntity> unitinfos = new ArrayList<>();
                    for (PTypeUnitItemEntity itemEntity : typeUnit.getUnits()) {
                        unitinfos.add(new UnitRateEntity(itemEntity.getUname(), itemEntity.getUrate()));
                    }
                    detail.setUnitinfos(unitinfos);
                }
            }
        }
    }

    /**
     * Collects distinct product type IDs in first-seen order so each is requested once; for
     * example rows with IDs p1, p2, p1 give [p1, p2]. A null or empty list gives an empty list.
     */
    private List<String> buildPTypeIds(List<OrderDetail> details) {
        if (details == null || details.size() == 0) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            String id = details.get(i).getPtypeid();
            if (!list.contains(id)) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(int position) {
        OrderDetail detail = mPackageInfo.getDetails().get(position);
        // The batch check and the serial check are independent, so a row that passes both reaches
        // both view calls.
        if (SKUTypeCheck.isBatchPType(detail.getProtectdays())) {
            PTypeBatchPageEntity pageEntity = getPtypeBatch(detail);
            mView.startBatchInputActivity(pageEntity);
        }
        // Any positive SNEnabled value counts as serial-enabled.
        if (detail.getSNEnabled() > 0) {
            SerialNumberPageEntity pageEntity = castToReceiptGoods(detail);
            mView.startSerialCheck(pageEntity);
        }
    }

    /**
     * Copies the row into a Query-mode serial page; the encased quantity goes in as the actual
     * received count.
     */
    private SerialNumberPageEntity castToReceiptGoods(OrderDetail detail) {
        SerialNumberPageEntity SerialNumberPageEntity = new SerialNumberPageEntity();
        SerialNumberPageEntity.setFuncType(BatchPageTypeEnum.Query);
        SerialNumberPageEntity.setBarcode(detail.getFullbarcode());
        SerialNumberPageEntity.setPtypeid(detail.getPtypeid());
        SerialNumberPageEntity.setSerialNOs(detail.getSnnoList());
        SerialNumberPageEntity.setsNEnabled(detail.getSNEnabled());
        SerialNumberPageEntity.setPropname1(detail.getPropname1());
        SerialNumberPageEntity.setPropname2(detail.getPropname2());
        SerialNumberPageEntity.setPtypename(detail.getPtypename());
        SerialNumberPageEntity.setQty(detail.getQty());
        SerialNumberPageEntity.setActualReceived(detail.getEncaseqty());
        SerialNumberPageEntity.setBaseunitskuid(detail.getBaseunitskuid());
        return SerialNumberPageEntity;
    }

    /**
     * The unit table comes from setData's unit request and the batch list from its merging; the
     * shelf ID is fixed to "0" and the type to PackageQuery.
     */
    private PTypeBatchPageEntity getPtypeBatch(OrderDetail detail) {
        PTypeBatchPageEntity pageEntity = new PTypeBatchPageEntity();
        pageEntity.setUnitinfos(detail.getUnitinfos());
        pageEntity.setBaseunitname(detail.getBaseunitname());
        pageEntity.setPicUrl(detail.getPicurl());
        pageEntity.setTitle(detail.getPtypename());
        pageEntity.setSkuID(detail.getSkuid());
        pageEntity.setProtectdays(detail.getProtectdays());
        pageEntity.setBatchList(detail.getBatchEntities());
        pageEntity.setShelfID("0");
        pageEntity.setTypeEnum(BatchPageTypeEnum.PackageQuery);
        // 补充原来的数值
        if (detail.getBatchEntities() != null) {
            pageEntity.setBatchList(detail.getBatchEntities());
        }
        return pageEntity;
    }


    /**
     * Merges batches with equal batch number, production date and expiry date by adding unitQty
     * into the first one seen, keeping first-seen order; for example A with 2, B with 3, A with 1
     * gives A with 3, B with 3. The first entity of each group is changed in place, and null input
     * gives null.
     */
    private List<PTypeBatchEntity> combineBatchList(List<PTypeBatchEntity> batchEntities) {
        if (batchEntities == null) {
            return null;
        }
        List<PTypeBatchEntity> combineFinishEntities = new ArrayList<>();
        for (int i = 0; i < batchEntities.size(); i++) {
            boolean override = false;
            PTypeBatchEntity pTypeBatchEntity = batchEntities.get(i);
            // The first entry always starts the merged list, since there is nothing yet to compare
            // it with.
            if (i != 0) {
                for (int j = 0; j < combineFinishEntities.size(); j++) {
                    PTypeBatchEntity combineFinishEntity = combineFinishEntities.get(j);
                    // 根据批号、生产日期和过期日期判断条目是否相同
                    if (pTypeBatchEntity.getBatchNo().equals(combineFinishEntity.getBatchNo())
                            && pTypeBatchEntity.getProduceDate().equals(combineFinishEntity.getProduceDate())
                            && pTypeBatchEntity.getExpirationDate().equals(combineFinishEntity.getExpirationDate())) {
                        combineFinishEntity.setUnitQty(combineFinishEntity.getUnitQty() + pTypeBatchEntity.getUnitQty());
                        override = true;
                        break;
                    }

                }
                if (!override) {
                    combineFinishEntities.add(pTypeBatchEntity);
                }
            } else {
                combineFinishEntities.add(pTypeBatchEntity);
            }
        }
        return combineFinishEntities;
    }

    /**
     * 合并相同skuid的效期商品
     */
    private List<OrderDetail> combineGoodsBatchBySkuId(List<OrderDetail> detailList) {
        // Rows with nonzero protectdays that share a skuid become one row whose qty, unencaseqty
        // and encaseqty are sums and whose batch list holds each merged row's batch; rows with
        // protectdays 0 are kept one by one. For example sku S with batch b1, qty 2, encased 2 and
        // batch b2, qty 3, encased 1 gives one row with qty 5, encased 3 and batches b1 (unitQty
        // 2) and b2 (unitQty 1).
        List<OrderDetail> combineFinishGoods = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            boolean override = false;

            OrderDetail goods = null;
            try {
                // Sums are written into these clones rather than into the entries of detailList.
                goods = (OrderDetail) detailList.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // Rows with protectdays 0 skip merging, so two such rows with the same skuid stay
            // separate, though a later expiry row can still merge into one.
            if (goods.getProtectdays() == 0) {
                // 非效期
                combineFinishGoods.add(goods);
                continue;
            }

            if (i != 0) {
                for (int j = 0; j < combineFinishGoods.size(); j++) {
                    OrderDetail orderDetail = combineFinishGoods.get(j);
                    // 合并条件: skuid 相同
                    if (goods.getSkuid().equals(orderDetail.getSkuid())) {
                        // 合并数量、未装箱数和已装箱数
                        orderDetail.setQty(orderDetail.getQty() + goods.getQty());
                        orderDetail.setUnencaseqty(orderDetail.getUnencaseqty() + goods.getUnencaseqty());
                        orderDetail.setEncaseqty(orderDetail.getEncaseqty() + goods.getEncaseqty());
                        // A matched target with protectdays 0 never got a batch list from
                        // addBatchInShelfList, so nothing is appended to it.
                        if (orderDetail.getProtectdays() > 0) {
                            orderDetail.getBatchEntities().add(getBatch(goods));
                        }
                        override = true;
                        break;
                    }
                }

                // An expiry row with a new skuid gets its own one-batch list before later rows can
                // merge into it.
                if (!override) {
                    // 效期的条目
                    addBatchInShelfList(goods);
                    combineFinishGoods.add(goods);
                }

            } else {
                addBatchInShelfList(goods);
                combineFinishGoods.add(goods);
            }
        }
        return combineFinishGoods;
    }


    /**
     * 效期商品以自身批次新建批次列表
     */
    private void addBatchInShelfList(OrderDetail detail) {
        // 带效期
        if (detail.getProtectdays() > 0) {
            // Replaces any batch list the row arrived with by one holding only the row's own
            // batch; rows with protectdays 0 or below are left unchanged.
            detail.setBatchEntities(new ArrayList<PTypeBatchEntity>());
            detail.getBatchEntities().add(getBatch(detail));
        }
    }


    /**
     * 商品详细对象 转 商品批次对象
     */
    private PTypeBatchEntity getBatch(OrderDetail detail) {
        // unitQty takes the encased quantity while qty takes the row quantity, and canInput is set
        // to false.
        PTypeBatchEntity PTypeBatchEntity = new PTypeBatchEntity();
        PTypeBatchEntity.setBatchNo(detail.getBatchno());
        PTypeBatchEntity.setExpirationDate(detail.getExpirationdate());
        PTypeBatchEntity.setProduceDate(detail.getProducedate());
        PTypeBatchEntity.setProtectdays(detail.getProtectdays());
        PTypeBatchEntity.setQty(detail.getQty());
        PTypeBatchEntity.setDetailid(detail.getDetailid());
        PTypeBatchEntity.setUnitQty(detail.getEncaseqty());
        PTypeBatchEntity.setCanInput(false);
        return PTypeBatchEntity;
    }
}
