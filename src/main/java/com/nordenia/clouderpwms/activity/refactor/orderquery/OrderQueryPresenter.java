/*
 * Runs the order lookup for the order query screen and maps status codes to display text.
 * orderInfoQuery fetches the order and rejects an order that is missing or has no goods lines. It
 * drops the lines that are not plain items, then requests unit data for the distinct product type
 * ids that remain. On the main thread it attaches those units to the matching lines, clears the
 * input and hands the order to the view. The status getters are lookups against OrderStatusEnum,
 * each covering one status field and returning an empty string for unknown codes, which the view
 * uses to hide that field.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.entity.EShopDeliverBillDetailEntity;
import com.nordenia.clouderpwms.entity.OrderQueryEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderQueryPresenter extends BasePresenter implements IOrderQueryContract.Presenter {

    /**
     * Set in the constructor: the view is the activity passed in, and the model is a new
     * OrderQueryModel.
     */
    IOrderQueryContract.View mView;
    IOrderQueryContract.Model mModel;

    /**
     * Starts non-null and is replaced in doOnNext, on the main thread, with the order of the lookup
     * that produced the item.
     */
    OrderQueryEntity orderdetail = new OrderQueryEntity();

    public OrderQueryPresenter(IOrderQueryContract.View view) {
        mView = view;
        mModel = new OrderQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void orderInfoQuery(String orderNo) {
        // One-slot array lets the anonymous flatMap function and the observer share the filtered
        // order. It is written on the io thread inside flatMap and read in doOnNext after the
        // second request succeeds. Each call gets its own holder, so overlapping queries do not
        // mix their orders.
        final OrderQueryEntity[] detailHolder = new OrderQueryEntity[1];

        mModel.getOrderInfo(orderNo)
                .flatMap(new Function<Result<OrderQueryEntity>, ObservableSource<Result<List<PTypeUnitEntity>>>>() {
                    @Override
                    public ObservableSource<Result<List<PTypeUnitEntity>>> apply(Result<OrderQueryEntity> orderQueryEntityResult) throws Exception {

                        // Throwing inside flatMap turns the stream into an error. The unit request
                        // is then skipped, doOnNext never runs, and the ApiException goes to
                        // BaseObserver instead.
                        if (orderQueryEntityResult.getResult() == null) {
                            throw new ApiException(-1, "订单不存在");
                        }

                        if (orderQueryEntityResult.getResult().getEShopDeliverBillDetails() == null
                                || orderQueryEntityResult.getResult().getEShopDeliverBillDetails().size() == 0) {
                            throw new ApiException(-1, "当前订单没有商品明细");
                        }

                        // Filtering changes the fetched entity's list in place. If every line is
                        // removed, buildPTypeIds returns an empty list and the unit request is
                        // still made with it.
                        detailHolder[0] = removeSepcialGood(orderQueryEntityResult.getResult());

                        List<String> ptypeIds = buildPTypeIds(detailHolder[0].getEShopDeliverBillDetails());
                        GoodsQueryModel goodsQueryModel = new GoodsQueryModel();
                        return goodsQueryModel.getPtypeUnits(ptypeIds);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(false, true, true, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> listPTypeUnitResult) {
                        orderdetail = detailHolder[0];
                        // Units are attached only when the second response carries a non-empty
                        // list. Otherwise the order is still shown, with the lines' existing unit
                        // info.
                        if (listPTypeUnitResult != null && listPTypeUnitResult.getResult() != null && listPTypeUnitResult.getResult().size() > 0) {
                            buildPtypeUnits(orderdetail.getEShopDeliverBillDetails(), listPTypeUnitResult.getResult());
                        }
                        // The input is cleared only on this success path; after an error the typed
                        // number stays in the field.
                        mView.clearEdittext();
                        mView.showOrderInfo(orderdetail);
                    }


                });
    }

    // 移除组合子商品
    private OrderQueryEntity removeSepcialGood(OrderQueryEntity orderQueryEntity) {
        // Walks the lines with an explicit Iterator so remove() can drop the current line during
        // the walk without a ConcurrentModificationException. A line is kept only when getIsCombo
        // is exactly the string "false"; any other value, such as "true" or "False", removes it.
        // The same entity is returned with its list changed.
        Iterator<EShopDeliverBillDetailEntity> eShopDeliverBillDetails = orderQueryEntity.getEShopDeliverBillDetails().iterator();
        while (eShopDeliverBillDetails.hasNext()) {
            EShopDeliverBillDetailEntity next = eShopDeliverBillDetails.next();
            if (next.getIsCombo().equals("false")) {
                continue;
            }
            eShopDeliverBillDetails.remove();
        }
        return orderQueryEntity;
    }

    /**
     * Collects product type ids in first-seen order without duplicates; for lines with ids A, B, A
     * the result is [A, B]. The contains check is linear, so the cost grows with the square of the
     * line count.
     */
    private List<String> buildPTypeIds(List<EShopDeliverBillDetailEntity> orderQueryEntities) {
        if (orderQueryEntities == null || orderQueryEntities.size() == 0)
            return new ArrayList<>();

        List<String> pIds = new ArrayList<>();
        for (int i = 0; i < orderQueryEntities.size(); i++) {
            String pId = orderQueryEntities.get(i).getPTypeId();
            if (!pIds.contains(pId)) {
                pIds.add(pId);
            }
        }
        return pIds;
    }

    /**
     * For each goods line, looks for unit entries with the same product type id and replaces the
     * line's unit list with their name and rate pairs. Lines with no matching entry keep what they
     * had. If two entries share an id, the later one wins, because each match overwrites the list.
     * With lines A and B and units only for A, A gets a new list and B is untouched.
     */
    private void buildPtypeUnits(List<EShopDeliverBillDetailEntity> eShopDeliverBillDetailEntities, List<PTypeUnitEntity> pTypeUnitEntities) {
        for (EShopDeliverBillDetailEntity eShopDeliverBillDetail :
                eShopDeliverBillDetailEntities) {

            for (PTypeUnitEntity pTypeUnitEntity :
                    pTypeUnitEntities) {
                if (!pTypeUnitEntity.getPtypeID().equals(eShopDeliverBillDetail.getPTypeId()))
                    continue;
                List<UnitRateEntity> unitRateEntities = new ArrayList<>();
                for (PTypeUnitItemEntity unit :
                        pTypeUnitEntity.getUnits()) {
                    unitRateEntities.add(new UnitRateEntity(unit.getUname(), unit.getUrate()));
                }
                eShopDeliverBillDetail.setUnitinfos(unitRateEntities);
            }
        }
    }

    @Override
    public String getOrderProcessStatus(int status) {
        // The first matching constant wins. Each getter checks only the constants of its own
        // status field, so a code is read only against that field's values.
        if (status == OrderStatusEnum.Audited.getStatus()) {
            return OrderStatusEnum.Audited.getValue();
        } else if (status == OrderStatusEnum.AudityToFinance.getStatus()) {
            return OrderStatusEnum.AudityToFinance.getValue();
        } else if (status == OrderStatusEnum.Customs.getStatus()) {
            return OrderStatusEnum.Customs.getValue();
        } else if (status == OrderStatusEnum.Distribution.getStatus()) {
            return OrderStatusEnum.Distribution.getValue();
        } else if (status == OrderStatusEnum.Print.getStatus()) {
            return OrderStatusEnum.Print.getValue();
        } else if (status == OrderStatusEnum.Exame.getStatus()) {
            return OrderStatusEnum.Exame.getValue();
        } else if (status == OrderStatusEnum.Weigh.getStatus()) {
            return OrderStatusEnum.Weigh.getValue();
        } else if (status == OrderStatusEnum.Deliver.getStatus()) {
            return OrderStatusEnum.Deliver.getValue();
        } else if (status == OrderStatusEnum.NoAccount.getStatus()) {
            return OrderStatusEnum.NoAccount.getValue();
        } else if (status == OrderStatusEnum.Account.getStatus()) {
            return OrderStatusEnum.Account.getValue();
        }
        return "";
    }

    @Override
    public String getPickStatus(int status) {
        if (status == OrderStatusEnum.ToBeAssigned.getStatus()) {
            return OrderStatusEnum.ToBeAssigned.getValue();
        } else if (status == OrderStatusEnum.ToBePick.getStatus()) {
            return OrderStatusEnum.ToBePick.getValue();
        } else if (status == OrderStatusEnum.Picking.getStatus()) {
            return OrderStatusEnum.Picking.getValue();
        } else if (status == OrderStatusEnum.PickFinish.getStatus()) {
            return OrderStatusEnum.PickFinish.getValue();
        } else if (status == OrderStatusEnum.HangWave.getStatus()) {
            return OrderStatusEnum.HangWave.getValue();
        }
        return "";
    }

    @Override
    public String getTradeStatus(int status) {
        if (status == OrderStatusEnum.AllPaid.getStatus()) {
            return OrderStatusEnum.AllPaid.getValue();
        } else if (status == OrderStatusEnum.NoPaid.getStatus()) {
            return OrderStatusEnum.NoPaid.getValue();
        } else if (status == OrderStatusEnum.Paid.getStatus()) {
            return OrderStatusEnum.Paid.getValue();
        } else if (status == OrderStatusEnum.Delivered.getStatus()) {
            return OrderStatusEnum.Delivered.getValue();
        } else if (status == OrderStatusEnum.TradeSucceed.getStatus()) {
            return OrderStatusEnum.TradeSucceed.getValue();
        } else if (status == OrderStatusEnum.TradeClose.getStatus()) {
            return OrderStatusEnum.TradeClose.getValue();
        } else if (status == OrderStatusEnum.DeliverPart.getStatus()) {
            return OrderStatusEnum.DeliverPart.getValue();
        } else if (status == OrderStatusEnum.PaidPart.getStatus()) {
            return OrderStatusEnum.PaidPart.getValue();
        }
        return "";
    }


    @Override
    public String getRedundStatus(int status) {
        if (status == OrderStatusEnum.Normal.getStatus()) {
            return OrderStatusEnum.Normal.getValue();
        } else if (status == OrderStatusEnum.Redunding.getStatus()) {
            return OrderStatusEnum.Redunding.getValue();
        } else if (status == OrderStatusEnum.RedundFinish.getStatus()) {
            return OrderStatusEnum.RedundFinish.getValue();
        } else if (status == OrderStatusEnum.RedundClose.getStatus()) {
            return OrderStatusEnum.RedundClose.getValue();
        }
        return "";
    }

    @Override
    public String getSyncStatus(int status) {
        if (status == OrderStatusEnum.NotSync.getStatus()) {
            return OrderStatusEnum.NotSync.getValue();
        } else if (status == OrderStatusEnum.Syncing.getStatus()) {
            return OrderStatusEnum.Syncing.getValue();
        } else if (status == OrderStatusEnum.SyncFaild.getStatus()) {
            return OrderStatusEnum.SyncFaild.getValue();
        } else if (status == OrderStatusEnum.SyncSucceed.getStatus()) {
            return OrderStatusEnum.SyncSucceed.getValue();
        } else if (status == OrderStatusEnum.ModifyNotSync.getStatus()) {
            return OrderStatusEnum.ModifyNotSync.getValue();
        }
        return "";
    }

}
