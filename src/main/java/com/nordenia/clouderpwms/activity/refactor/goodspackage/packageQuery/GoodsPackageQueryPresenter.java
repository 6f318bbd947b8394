/*
 * Drives a screen that lists the packed boxes of an order and lets the user tick boxes and then
 * print them or mark them as abandoned. A lookup through the model fills packageInfoList, which
 * every later step reads, and the ticks are stored on each GoodsPackageInfo itself. Printing runs
 * in a fixed order: printInventory validates the selection, startPrint checks the printer on a
 * worker thread, CheckReturn builds and sends the print data, and PrintReturn posts a result code
 * to mHandler. A success code writes the printed status back and reloads the order. Abandoning
 * needs checkSelectData to capture the selection before abandonPackage sends it.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.OrderPackageOperatorEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageQueryReturnEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.BaseOrderPrintEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailFieldEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxDetailEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxMasterEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the printer callback, so PrintHelper reports its check and print results straight
 * back to this object.
 */
public class GoodsPackageQueryPresenter extends BasePresenter implements IGoodsPackageQueryContract.Presenter, PrinterCallBack {

    IGoodsPackageQueryContract.View mView;
    IGoodsPackageQueryContract.Model mModel;

    /**
     * Set by the last printInventory call; buildPrintData reads it later to pick the report title
     * and to decide whether detail rows carry goods columns.
     */
    private boolean isPrintInventory;
    /**
     * Boxes of the last lookup that returned at least one box, and null until then. Selection
     * lives on these items, so replacing the list drops all ticks.
     */
    List<GoodsPackageInfo> packageInfoList;
    /**
     * Set only when a lookup returns boxes; the refreshes after printing and after abandoning
     * reuse it.
     */
    String mOrderNum;
    /**
     * Selection captured by checkSelectData with update type 1. abandonPackage sends this list, so
     * the two must be called in that order.
     */
    private List<OrderPackageOperatorEntity> selectData;
    /**
     * Created anew by each startPrint on its worker thread, and used afterwards by CheckReturn to
     * send the data.
     */
    private PrintHelper printer;

    public GoodsPackageQueryPresenter(IGoodsPackageQueryContract.View view) {
        mView = view;
        mModel = new GoodsPackageQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getOrderInfo(final String orderNum, final boolean isScan) {
        // Clears select-all up front, since a reload replaces the list whose ticks it reflected.
        mView.updateCheckedBox(false);
        mModel.getOrderPackageInfo(orderNum, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<OrderPackageQueryReturnEntity>>() {
                    @Override
                    public void doOnNext(Result<OrderPackageQueryReturnEntity> result) {
                        // An empty result leaves the previous list, order number and screen
                        // untouched. Only a scan reports it, so the silent refreshes after
                        // printing or abandoning (isScan false) never show this dialog.
                        if (result.getResult().getOrderencasedetails() == null || result.getResult().getOrderencasedetails().size() == 0){
                            if (isScan){
                                mView.showMsgDialog(orderNum, "该订单没有已装箱数据");
                                mView.requestFocus();
                            }
                            return;
                        }
                        mOrderNum = orderNum;
                        packageInfoList = result.getResult().getOrderencasedetails();
                        mView.showPackageList(packageInfoList);
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        mView.showMsgDialog("", ex.getMsg());
                        mView.requestFocus();
                    }

                });
    }

    @Override
    public void selectAllPackages(boolean isSelect) {
        // Does nothing before the first successful lookup.
        if (packageInfoList == null) return;
        for (GoodsPackageInfo bean : packageInfoList) {
            if (isSelect) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        mView.showPackageList(packageInfoList);
    }

    @Override
    public void onItemCheckedChanged(int position, boolean isChecked) {
        // Assumes a list is loaded and the position is in range; the view's row index maps
        // directly to packageInfoList.
        packageInfoList.get(position).setSelected(isChecked);
        mView.notifyItemChanged(position);
        // Recomputes select-all from every row so the header box follows the rows. For example,
        // unticking one of three ticked boxes clears it.
        boolean isSelectedAll = true;
        for (GoodsPackageInfo bean : packageInfoList) {
            if (bean.isSelected() == false) isSelectedAll = false;
        }
        if (isSelectedAll) {
            mView.updateCheckedBox(true);
        }else {
            mView.updateCheckedBox(false);
        }
    }

    @Override
    public void onItemClick(int position) {
        mView.startDetailActivity(packageInfoList.get(position));
    }

    @Override
    public void printInventory(boolean isPrintInventory) {
        this.isPrintInventory = isPrintInventory;
        if (packageInfoList == null || packageInfoList.size() == 0){
            mView.showMsgDialog("", "订单数据为空");
            return;
        }
        // Type 0 entries carry each box's print status. If any selected box has status 1, the
        // print status dialog is shown and printing does not start here.
        List<OrderPackageOperatorEntity> submitData = getSubmitData(0);
        if (submitData == null || submitData.size() == 0){
            mView.showMsgDialog("", "请选择箱号");
            return;
        }
        for (OrderPackageOperatorEntity entity : submitData) {
            if (entity.getPrintStatus() == 1){
                mView.showPrintStatusDialog();
                return;
            }
        }
        startPrint();
    }

    /**
     * Runs only after a successful print. It sends the selected boxes as type 0 updates and then
     * reloads the order silently so the new print status shows.
     */
    private void updatePrintStatus() {
        List<OrderPackageOperatorEntity> submitData = getSubmitData(0);
        // Null only when no order is loaded; an empty selection still goes to the model.
        if (submitData == null) {
            mView.showMsgDialog("", "请选中要打印的箱号");
            return;
        }
        mModel.updatePackageStatus(submitData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        mView.showMsgDialog("", "打印成功");
                        getOrderInfo(mOrderNum, false);
                    }
                });
    }

    /**
     * 废弃
     */
    @Override
    public void checkSelectData() {
        // Type 1 marks each entry as an abandon request with updatestatus false.
        List<OrderPackageOperatorEntity> submitData = getSubmitData(1);
        if (submitData == null || submitData.size() == 0){
            mView.showMsgDialog("","请选择箱号");
            return;
        }
        selectData = submitData;
        mView.showAbandonDialog();
    }

    @Override
    public void abandonPackage() {
        // Relies on selectData from checkSelectData. On success the list is cleared and shown
        // empty first, so a reload that finds no boxes leaves the screen empty rather than showing
        // the abandoned ones.
        mModel.updatePackageStatus(selectData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        mView.showMsgDialog("","废弃成功");
                        if (packageInfoList != null){
                            packageInfoList.clear();
                            mView.showPackageList(packageInfoList);
                        }
                        getOrderInfo(mOrderNum, false);
                    }
                });
    }

    @Override
    public void startPrint() {
        // The indicator is switched off only in mHandler, for codes 1 to 3.
        mView.setLoadingIndicator(true);
        // Printer setup and the readiness check run off the calling thread; the outcome comes back
        // through CheckReturn.
        new Thread(new Runnable() {
            @Override
            public void run() {
                printer = new PrintHelper<>(3, GoodsPackageQueryPresenter.this);
                //1.设置回调
                //2.检测打印机正常可使用
                printer.CheckReady();
            }
        }).start();
    }

    /**
     * 更新类型：0-单据修改，1-单据废弃
     */
    private List<OrderPackageOperatorEntity> getSubmitData(int value) {
        // Returns null only when no order is loaded, and an empty list when nothing is ticked.
        List<OrderPackageOperatorEntity> updateList = new ArrayList<>();
        if (packageInfoList == null) return null;
        for (GoodsPackageInfo bean : packageInfoList) {
            if (bean.isSelected()) {
                updateList.add(getPackageOperate(value, bean));
            }
        }
        return updateList;
    }

    /**
     * Copies the box's identifiers and print status into a request. updatestatus is true for type
     * 0 and false for any other type.
     */
    private OrderPackageOperatorEntity getPackageOperate(int value, GoodsPackageInfo goodsPackageInfo) {
        OrderPackageOperatorEntity entity = new OrderPackageOperatorEntity();
        entity.setEncaseid(goodsPackageInfo.getId());
        entity.setEncasenumber(goodsPackageInfo.getEncasenumber());
        entity.setTradeid(goodsPackageInfo.getTradeid());
        entity.setVchcode(goodsPackageInfo.getVchcode());
        entity.setUpdatetype(value);
        entity.setPrintStatus(goodsPackageInfo.getPrintstatus());
        entity.setEncasetetypename(goodsPackageInfo.getEncasetetypename());
        if (value == 0) {
            entity.setUpdatestatus(true);
        } else {
            entity.setUpdatestatus(false);
        }
        return entity;
    }

    @Override
    public void CheckReturn(String value) {
        if (!value.equals("-1")) {
            printer.PrintData(buildPrintData(packageInfoList), (Activity) mView);
        } else {
            // Posted as a code so that the view is updated on mHandler's thread rather than on the
            // thread that delivered the callback.
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void PrintReturn(String value) {
        // "-1" is a failed print and posts code 2. Any other value counts as success and posts
        // code 3, which records the print status.
        if (!value.equals("-1")) {
            mHandler.sendEmptyMessage(3);
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void TempReturn(String value) {

    }

    @Override
    public void Failture(String value) {

    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter. Code 1 means the printer check failed, code 2 a failed print, and code 3 a
     * successful print.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mView.showMsgDialog("", "请配置打印设置或检查打印设置是否正确");
                    mView.setLoadingIndicator(false);
                    break;
                case 2:
                    mView.showMsgDialog("", "打印失败，请检查打印配置");
                    mView.setLoadingIndicator(false);
                    break;
                case 3:
                    // The loading indicator is turned off for every code.
                    mView.setLoadingIndicator(false);
                    updatePrintStatus();
                    break;
            }
        }
    };

    /**
     * Builds a master-detail report from the ticked boxes only, with one master row per box and
     * one detail row per goods line of that box.
     */
    private BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> buildPrintData(List<GoodsPackageInfo> dataBeans) {

        BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> baseOrderPrintEntity = new BaseOrderPrintEntity<>();
        // The inventory flag picks the title here and, further down, whether detail rows list
        // goods or only their box id.
        if (isPrintInventory) {

            baseOrderPrintEntity.setReportName("装箱清单");
        }else {
            baseOrderPrintEntity.setReportName("装箱号");
        }
        baseOrderPrintEntity.setReportNumber(-1);

        //主单头
        List<DetailFieldEntity> masterField = new ArrayList<>();
        masterField.add(new DetailFieldEntity("装箱编号", "id", 110));
        masterField.add(new DetailFieldEntity("装箱号", "encasenumber", 80));
        masterField.add(new DetailFieldEntity("操作员", "encasetetypename", 80));
        masterField.add(new DetailFieldEntity("订单编号", "tradeid", 110));
        masterField.add(new DetailFieldEntity("仓库", "kfullname", 80));

        masterField.add(new DetailFieldEntity("往来单位", "btypename", 110));
        masterField.add(new DetailFieldEntity("买家账号", "customershopaccount", 110));
        masterField.add(new DetailFieldEntity("物流公司", "freightname", 80));
        masterField.add(new DetailFieldEntity("物流单号", "freightbillno", 110));
        masterField.add(new DetailFieldEntity("网店名称", "eshopname", 110));
        baseOrderPrintEntity.setDetailFields(masterField);
        // Joins master and detail by the first column on each side, which is bound to id in the
        // master and to encaseid in the detail.
        baseOrderPrintEntity.setMasterDetailKeyFields("装箱编号,装箱编号");

        //从单头
        List<DetailFieldEntity> detailField = new ArrayList<>();
        detailField.add(new DetailFieldEntity("装箱编号", "encaseid", 80));
        if (isPrintInventory) {
            detailField.add(new DetailFieldEntity("打包数量", "encaseqty", 50));
            detailField.add(new DetailFieldEntity("单位", "unitname", 80));
            detailField.add(new DetailFieldEntity("商品名称", "ptypename", 80));
            detailField.add(new DetailFieldEntity("商品条码", "fullbarcode", 80));
            detailField.add(new DetailFieldEntity("图片", "picurl", 80));
            detailField.add(new DetailFieldEntity("商品编号", "usercode", 80));
            detailField.add(new DetailFieldEntity("规格", "standard", 80));
            detailField.add(new DetailFieldEntity("型号", "type", 80));
            detailField.add(new DetailFieldEntity("批次号", "batchno", 80));
            detailField.add(new DetailFieldEntity("生产日期", "producedate", 80));
            detailField.add(new DetailFieldEntity("到期日期", "expirationdate", 80));
            detailField.add(new DetailFieldEntity("序列号", "snno", 80));
        }
        baseOrderPrintEntity.setDetailFields1(detailField);

        //主单体
        DetailDataEntity<InboxMasterEntity> detailMasterDataEntities = new DetailDataEntity<>();
        List<InboxMasterEntity> inboxMasterEntities = new ArrayList<>();
        //从单体
        DetailDataEntity<InboxDetailEntity> detailDetailDataEntities = new DetailDataEntity<>();
        List<InboxDetailEntity> inboxDetailEntities = new ArrayList<>();
        // Both data sets are attached inside the loop, using the same growing lists, so they are
        // set only once a ticked box is found. With none ticked, the entity carries only its
        // titles and fields.
        for (GoodsPackageInfo dataBean : dataBeans) {
            if (!dataBean.isSelected()) {
                continue;
            }
            InboxMasterEntity inboxEntity = new InboxMasterEntity();
            inboxEntity.setEncasenumber(dataBean.getEncasenumber());
            inboxEntity.setEncasetetypename(dataBean.getEncasetetypename());
            inboxEntity.setId(dataBean.getId());
            inboxEntity.setTradeid(dataBean.getTradeid());
            inboxEntity.setBtypename(dataBean.getBtypename());
            inboxEntity.setFreightname(dataBean.getFreightname());
            inboxEntity.setEshopname(dataBean.getEshopname());
            inboxEntity.setCustomershopaccount(dataBean.getCustomerShopAccount());
            // The warehouse comes from the logged-in user's selected stock and is the same for
            // every box.
            inboxEntity.setKfullname(Common.getLoginInfo().getSelectStock().Name);

            inboxMasterEntities.add(inboxEntity);
            detailMasterDataEntities.setItemList(inboxMasterEntities);
            baseOrderPrintEntity.setDetailData(detailMasterDataEntities);

            // Iterated without a null check, so each ticked box must come with a details list.
            List<OrderDetail> details = dataBean.getDetails();
            for (OrderDetail detail : details) {
                InboxDetailEntity inboxDetailEntity = new InboxDetailEntity();
                inboxDetailEntity.setEncaseid(detail.getEncaseid());
                if (isPrintInventory) {
                    inboxDetailEntity.setPtypename(detail.getPtypename());
                    inboxDetailEntity.setEncaseqty(detail.getEncaseqty() + "");
                    inboxDetailEntity.setFullbarcode(detail.getFullbarcode());
                    inboxDetailEntity.setBatchno(detail.getBatchno());
                    inboxDetailEntity.setExpirationdate(detail.getExpirationdate());
                    inboxDetailEntity.setProducedate(detail.getProducedate());
                    inboxDetailEntity.setStandard(detail.getStandard());
                    inboxDetailEntity.setType(detail.getType());
                    inboxDetailEntity.setUsercode(detail.getPtypecode());
                    inboxDetailEntity.setSnno(buildSerialNumber(detail.getSnnoList()));
                }
                inboxDetailEntities.add(inboxDetailEntity);
            }
            detailDetailDataEntities.setItemList(inboxDetailEntities);
            baseOrderPrintEntity.setDetailData1(detailDetailDataEntities);
        }
        return baseOrderPrintEntity;
    }

    /**
     * Joins serial numbers with commas and trims the trailing one: A and B give "A,B," and then
     * "A,B". Null or empty input gives an empty string.
     */
    private String buildSerialNumber(List<SerialNumber> snnoList) {
        String serialNumber = "";
        if (snnoList != null && snnoList.size() != 0){
            for (int i = 0; i < snnoList.size(); i++) {
                serialNumber += snnoList.get(i).getsNNo() + ",";
            }
            return serialNumber.substring(0, serialNumber.length() - 1);
        }
        return serialNumber;
    }

}
