/*
 * Holds the list of orders waiting for delivery and runs the network calls for the screen. A
 * scanned code is looked up as a delivery order and rejected if it is missing, in a blocked status
 * or already listed. Otherwise the units for its goods are fetched and merged, the order is added,
 * and a delivery submission starts automatically. Submission posts the order form ids of all
 * listed orders and parses a JSON array of per-order failures; a parsed response empties the list
 * whether or not failures are reported. Orders in a blocked status can lead to a prompt that
 * creates a return-shelf task or cancels the order.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.BarcodeQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryOrderForEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.DeliverGoodsModel;
import com.nordenia.clouderpwms.entity.RequestEntity.examgood.GoodsShelvesEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsGroupEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.GoodsShelvesReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MultDeliverPresenter extends BasePresenter implements IMultDeliverContract.Presenter {

    IMultDeliverContract.View mView;
    // 获取订单商品的信息
    private GoodsQueryModel goodsQueryModel;

    /**
     * The single list of loaded orders; getOrderDetail hands out this same object, and every
     * change here is followed by updataOrderList.
     */
    private List<SendGoodsGroupEntity> orderdetail = new ArrayList<>();

    public MultDeliverPresenter(IMultDeliverContract.View view) {
        mView = view;
        goodsQueryModel = new GoodsQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void deleteOrder(int position) {
        // position must be a valid index or remove throws; the view is then refreshed with the
        // shortened list.
        orderdetail.remove(position);
        mView.updataOrderList(orderdetail);

    }

    @Override
    public void queryDeliverOrder(String code) {
        // 组装站位请求实体类
        GoodsShelvesEntity goodsShelvesEntity = new GoodsShelvesEntity();
        goodsShelvesEntity.setBarcode(code);
        goodsShelvesEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        goodsShelvesEntity.setOrderfor("2");
        goodsShelvesEntity.setQuerytype("3");
            goodsShelvesEntity.setShelfid("");


        // Snapshot of the orders loaded when the query starts, read on the io thread inside
        // flatMap instead of the live list.
        final List<SendGoodsGroupEntity> listed = new ArrayList<>(orderdetail);
        // One-slot array so the order found in flatMap can be handed to doOnNext, since captured
        // locals must be effectively final.
        final GoodsShelvesReturnEntity[] info = new GoodsShelvesReturnEntity[1];
        // 先查询订单，再查询商品信息
        BarcodeQueryModel.getOrderInfo(code, BarcodeQueryOrderForEnum.SendOrder, BarcodeQueryTypeEnum.OnlyOrder,"")
                .flatMap(new Function<Result<GoodsShelvesReturnEntity>, Observable<Result<List<PTypeUnitEntity>>>>() {
                    @Override
                    public Observable<Result<List<PTypeUnitEntity>>> apply(Result<GoodsShelvesReturnEntity> goodsShelvesReturnEntityResult) throws Exception {
                        // 查询结果为空
                        if (goodsShelvesReturnEntityResult.getResult() == null) {
                            throw new ApiException(0,"订单为空");
                        }
                        // 订单为 异常、退单、作废、删除的 不允许继续执行
                        int status = Integer.parseInt(StringUtils.isNullOrEmpty(goodsShelvesReturnEntityResult.getResult().Order.OrderFormStatus)
                                ? "0" : goodsShelvesReturnEntityResult.getResult().Order.OrderFormStatus);
                        if (status == ResponseCode.ORDER_EXCEPTION
                                || status == ResponseCode.REFUNDING
                                || status == ResponseCode.REFUNDS
                                || status == ResponseCode.ORDER_DELETE) {
                            throw new ApiException(-1,"订单异常，不能执行该操作，是否取消发货？");
                        }
                        // A trade id already in the snapshot is rejected with code 0, which ends
                        // in a plain message.
                        if (listed.size() != 0) {
                            // 验证不能重复添加同一订单
                            for (int i = 0; i < listed.size(); i++) {
                                if (goodsShelvesReturnEntityResult.getResult().Order.OrderTradeID.equals(listed.get(i).getOrderTradeID())) {
                                    throw new ApiException(0, "不能重复添加同一订单");
                                }
                            }
                        }
                        info[0] = goodsShelvesReturnEntityResult.getResult();

                        // 查询商品信息
                        List<String> goodsIdList = buildPTypeIds(goodsShelvesReturnEntityResult.getResult().Order.GoodsList);
                        // The unit query covers each distinct goods id once, as built by
                        // buildPTypeIds.
                        return new GoodsQueryModel().getPtypeUnits(goodsIdList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> resultUnits) {
                        // When the unit result is null or empty, nothing happens, not even
                        // clearing the input.
                        if (resultUnits != null && resultUnits.getResult() != null && resultUnits.getResult().size() != 0) {
                            // 验证不能重复添加同一订单
                            for (SendGoodsGroupEntity group : orderdetail) {
                                if (info[0].Order.OrderTradeID.equals(group.getOrderTradeID())) {
                                    doOnError(new ApiException(0, "不能重复添加同一订单"));
                                    return;
                                }
                            }
                            // 把单位集合数据编译到订单商品列表中
                            buildPtypeUnits(info[0].Order.GoodsList, resultUnits.getResult());
                            mView.clearEdittext();
                            // Adds the order as a new group and shows the whole list; the
                            // automatic submit that follows posts every listed order, not only
                            // this one.
                            mView.updataOrderList(getOrderdetail(info[0]));
                            // 自动提交订单
                            submitDeliverOrder();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        MyApplication.getInstance().playFailSound();
                        mView.clearEdittext();

                        int status = e.getErrorCode();
                        // For stock type "0", every error, blocked status included, ends in a
                        // plain message dialog.
                        if (Common.getLoginInfo().getSelectStock().stockType.equals("0")) {
                            mView.showMsgDialog("", e.getMsg());
                            return;
                        }
                        // Code -1 comes from the status check in flatMap; the four status codes
                        // are also matched when they arrive as the error code.
                        if (status == ResponseCode.ORDER_EXCEPTION
                                || status == ResponseCode.REFUNDING
                                || status == ResponseCode.REFUNDS
                                || status == ResponseCode.ORDER_DELETE || e.getErrorCode() == -1) {
                            //订单异常时询问是否取消发货并创建返架任务
                            if (Common.getLoginInfo().getSelectStock().stockType.equals("0")) {
                                mView.showMsgDialog("", "订单异常，不能执行该操作，是否取消发货？");
                            }
                            List<String> tradeids = new ArrayList<>();
                            // The scanned code, not an order trade id, is passed as the one trade
                            // id to the return-shelf prompt.
                            tradeids.add(code);
                            mView.showCreateReturnShelfDialog(tradeids);
                        } else {
                            mView.showMsgDialog("", e.getMsg());
                        }
                    }
                });

    }

    /**
     * 向订单里面加单位和转换率
     */
    private void buildPtypeUnits(List<GoodsListEntity> queryEntities, List<PTypeUnitEntity> ptypeUnits) {
        // For every goods line, each unit entry with a matching goods id replaces that line's unit
        // list, so with duplicate ids the last match wins. Lines with no match keep their previous
        // unit list.
        for (GoodsListEntity queryEntity : queryEntities) {
            for (PTypeUnitEntity unit : ptypeUnits) {
                if (unit.getPtypeID().equals(queryEntity.getPTypeID())) {
                    List<UnitRateEntity> unitratelist = new ArrayList<>();
                    for (PTypeUnitItemEntity item : unit.getUnits()) {
                        UnitRateEntity unitrateEntity = new UnitRateEntity(item.getUname(), item.getUrate());

                        unitratelist.add(unitrateEntity);
                    }
                    queryEntity.setUnitinfos(unitratelist);
                }
            }
        }
    }

    /**
     * 构建商品id列表
     */
    private List<String> buildPTypeIds(List<GoodsListEntity> GoodsList) {
        // Null or empty input gives an empty list. Duplicates are dropped in first-seen order, so
        // ids A, B, A yield A, B.
        if (GoodsList == null || GoodsList.size() == 0) return new ArrayList<>();
        List<String> barcodes = new ArrayList<>();
        for (int i = 0; i < GoodsList.size(); i++) {
            String tempPTypeid = GoodsList.get(i).getPTypeID();
            if (!barcodes.contains(tempPTypeid)) {
                barcodes.add(tempPTypeid);
            }
        }
        return barcodes;
    }

    @Override
    public void createReturnShelfTask(List<String> tradeids) {
        // Uses the selected stock's id and the send-order source type. The success text follows
        // the same setting that chose the prompt wording in showCreateReturnShelfDialog.
        new ReturnShelfTaskModel().createReturnTaskAndCancelOrder(Common.getLoginInfo().getSelectStock().Id,
                tradeids, ReturnShelfTaskSourceTypeEnums.SendOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> response) {
                        if (Common.getSystemConfigData().isIsopenreturnshelf()) {
                            mView.showMsgDialog("", "返架任务创建成功");
                        }else {
                            mView.showMsgDialog("", "取消成功");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {

                    }
                });
    }

    @Override
    public void submitDeliverOrder() {
        // With no orders loaded, the only result is a fail sound and a toast.
        if (orderdetail.size() == 0) {
            MyApplication.getInstance().playFailSound();
            ToastUtil.show("请加载订单");
        } else {
            new DeliverGoodsModel().postDeliverOrder(getVchodes(), "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<String>>(false) {
                        @Override
                        public void doOnNext(Result<String> response) {
                            String errorcontent = "";
                            boolean isfail = false;
                            // A non-empty result is parsed as a JSON array of failure entries.
                            // Entries with errorcode 0 are skipped, and every other message is
                            // appended with a newline, so two failures give "msgA\nmsgB\n".
                            if (!response.getResult().equals("")) {
                                List<WaveSendFailEntity> failentities = JSON.parseArray(response.getResult(), WaveSendFailEntity.class);
                                if (failentities != null) {
                                    for (WaveSendFailEntity e : failentities) {
                                        if (e.getErrorcode() == 0) {
                                            continue;
                                        }
                                        errorcontent = errorcontent + e.getMessage() + "\n";
                                        isfail = true;
                                    }
                                }
                            }

                            // On failure the list is cleared here; on success the view's
                            // showDeliverOrderSuccess clears it, so the list is empty after either
                            // result.
                            if (isfail) {
                                MyApplication.getInstance().playFailSound();
                                clearOrderData();
                                mView.showMsgDialog("", errorcontent);
                            } else {
                                MyApplication.getInstance().playSuccessSound();
                                mView.showDeliverOrderSuccess("发货成功");
                            }


                        }
                    });
        }
    }



    /**
     * Builds one display group from the order, appends it to orderdetail and returns that same
     * list. TotalNum sums each quantity truncated to an int: quantities 2.5 and 3 give 2 + 3 = 5,
     * while the QTY text keeps 2.5.
     */
    private List<SendGoodsGroupEntity> getOrderdetail(GoodsShelvesReturnEntity discount) {
        SendGoodsGroupEntity sendGoodsGroupEntity = new SendGoodsGroupEntity();
        List<SendGoodsListEntity> sendGoodsListEntities = new ArrayList<>();
        sendGoodsGroupEntity.setOrderTradeID(discount.Order.OrderTradeID);
        sendGoodsGroupEntity.setWeight(String.valueOf(discount.Order.Weight));
        sendGoodsGroupEntity.setOrderFormID(discount.Order.OrderFormID);

        int count = 0;

        for (int i = 0; i < discount.Order.GoodsList.size(); i++) {
            SendGoodsListEntity sendGoodsListEntity = new SendGoodsListEntity();
            count += (int) Float.parseFloat(String.valueOf(discount.Order.GoodsList.get(i).QTY));
            sendGoodsListEntity.setBarCode(discount.Order.GoodsList.get(i).BarCode);
            sendGoodsListEntity.setProp1Name(discount.Order.GoodsList.get(i).Prop1Name);
            sendGoodsListEntity.setProp2Name(discount.Order.GoodsList.get(i).Prop2Name);
            sendGoodsListEntity.setPTypeName(discount.Order.GoodsList.get(i).PTypeName);
            sendGoodsListEntity.setUserCode(discount.Order.GoodsList.get(i).UserCode);
            sendGoodsListEntity.setQTY(String.valueOf(discount.Order.GoodsList.get(i).QTY));
            sendGoodsListEntity.setUnitName(discount.Order.GoodsList.get(i).getUnitName());
            sendGoodsListEntity.setSkuID(discount.Order.GoodsList.get(i).getSkuID());
            // These unit lists were filled in by buildPtypeUnits before this method is called.
            sendGoodsListEntity.setUnitinfos(discount.Order.GoodsList.get(i).getUnitinfos());

            sendGoodsListEntities.add(sendGoodsListEntity);
        }
        sendGoodsGroupEntity.setGoods(sendGoodsListEntities);
        sendGoodsGroupEntity.setTotalNum(count);
        orderdetail.add(sendGoodsGroupEntity);
        return orderdetail;
    }

    /**
     * Collects the order form id of every listed order in list order; this is the list
     * postDeliverOrder sends.
     */
    private List<String> getVchodes() {
        List<String> vchodes = new ArrayList<>();
        for (int i = 0; i < orderdetail.size(); i++) {
            vchodes.add(orderdetail.get(i).getOrderFormID());
        }

        return vchodes;
    }

    @Override
    public List<SendGoodsGroupEntity> getOrderDetail() {
        return orderdetail;
    }

    @Override
    public void clearOrderData() {
        // Empties the shared list in place and refreshes the view with it.
        orderdetail.clear();
        mView.updataOrderList(orderdetail);
    }
}
