/*
 * Drives the startup of the main screen. checkVersion fetches the server version and either shows
 * the update dialog or goes on to initConfigAndAreaData. That method loads and stores the system
 * configuration and pushes the menu built by getHomePageData to the view. Then, only when the
 * selected stock's type is "2", it fetches the staging-area shelves, validates them and replaces
 * the stored rows for the current user and stock. State is shared through Common (login info,
 * system configuration, storage area), and failures go to the view's dialog methods.
 */
package com.nordenia.clouderpwms.activity.refactor.main;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.db.auto.DaoSession;
import com.nordenia.clouderpwms.db.auto.ShelfDataTableDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.OperateEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.UserEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MainPresenter extends BasePresenter implements IMainContract.Presenter {

    IMainContract.Model mModel;
    IMainContract.View mView;

    /**
     * Reassigned to a new list on every getHomePageData call, so it holds only the most recently
     * built menu.
     */
    List<UserEntity> userEntities;

    /**
     * The view comes from the caller, while the model is always a new MainModel.
     */
    public MainPresenter(IMainContract.View mView) {
        this.mView = mView;
        mModel = new MainModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    //初始化基础所要的数据
    @Override
    public void initConfigAndAreaData() {
        // Because of the second observeOn, doOnNext runs on the main thread, so it can call the
        // view directly.
        mModel.getSystemConfigData().observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Result<SystemConfigEntity>>() {
            @Override
            public void accept(Result<SystemConfigEntity> result) throws Exception {
                // A non-zero code shows the failure dialog but does not stop the stream. The item
                // still reaches the stock-type filter below.
                if (result.getCode() != 0) {
                    mView.showSystemConfigFailDialog(result.getMsg());
                } else if (result.getResult() != null) {
                    // Null property names are replaced with empty strings before saving, so code
                    // that later reads the saved configuration gets "" instead of null.
                    if (result.getResult().getPropname1() == null) {
                        result.getResult().setPropname1("");
                    }
                    if (result.getResult().getPropname2() == null) {
                        result.getResult().setPropname2("");
                    }
                    // The saved configuration must be in place before getHomePageData runs,
                    // because the menu flags are read back through Common.getSystemConfigData().
                    Common.saveSystemConfigData(result.getResult());
                    mView.showUserPowers(getHomePageData());
                }
            }
        }).observeOn(Schedulers.io()).filter(new Predicate() {
            @Override
            public boolean test(Object o) throws Exception {
                // A missing selected stock or a missing stock type drops the item. Then no shelf
                // request is made and doOnNext below is never called.
                if (Common.getLoginInfo().getSelectStock() != null &&
                        Common.getLoginInfo().getSelectStock().stockType != null) {
                    return Common.getLoginInfo().getSelectStock().stockType.equals("2");
                } else {
                    return false;
                }
            }
        }).concatMap(new Function<Result<SystemConfigEntity>, ObservableSource<Result<List<ShelfEntity>>>>() {
            @Override
            public ObservableSource<Result<List<ShelfEntity>>> apply(Result<SystemConfigEntity> result) throws Exception {
                // concatMap waits for this staging-area request and passes its single result
                // downstream in order.
                return new ShelfQueryModel().GetZCQShelfList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false, false) {
                    // Runs on the main thread. A null or empty shelf list is ignored without any
                    // message. A list that fails validation is reported by
                    // checkTempWorkingAreaData itself.
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> result) {
                        if (result != null && result.getResult() != null &&
                                result.getResult().size() != 0) {
                            //对暂存区数据是否正确进行校验
                            if (checkTempWorkingAreaData(result.getResult())) {
                                String userId = Common.getLoginInfo().getId();
                                // The old rows are deleted before the new ones are inserted, so
                                // the table keeps only the latest list. For example, 4 stored rows
                                // and 3 fetched shelves leave 3 rows. The delete and the insert
                                // are separate transactions, so an exception in the insert leaves
                                // no rows for this user and stock, and the message goes to the
                                // view.
                                try {
                                    //步骤一：清空暂存区数据表的已保存数据
                                    removeExpiredTempWorkingAreaData(userId, Common.getLoginInfo().getSelectStock().Id);
                                    //步骤二：保存新的暂存区数据
                                    saveTempWorkingAreaData(userId, Common.getLoginInfo().getSelectStock().Id, result.getResult());
                                    //步骤三：保存第一个暂存区
                                    Common.saveStorageArea(result.getResult().get(0));
                                } catch (Exception e) {
                                    mView.tempWorkingAreaDataErrora("保存暂存区失败", e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // Lets the base observer handle the error first, then shows the dialog
                        // with an empty title and the API message.
                        super.doOnError(e);
                        mView.tempWorkingAreaDataErrora("", e.getMsg());
                    }
                });
    }

    //先检查版本再初始化数据
    @Override
    public void checkVersion(String packagename, int versioncode, String versionname) {
        mModel.getVersionInfo(packagename, versioncode, versionname).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<VersionResponseEntity>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<VersionResponseEntity> result) {
                        // An update is offered when the codes match but the names differ, or when
                        // the server code is higher. For example, installed 12 "1.2.0" against
                        // server 12 "1.2.1" shows the dialog, 11 against 12 shows it, and 13
                        // against 12 continues. While the dialog is shown, data initialisation is
                        // not started here.
                        if (result.getResult().getCurrenVersionCode() == result.getResult().getVersionCode()
                                && !result.getResult().getCurrenVersionName().equals(result.getResult().getVersionName())) {
                            mView.showUpdataDialog(result.getResult());
                        } else if (result.getResult().getCurrenVersionCode() < result.getResult().getVersionCode()) {
                            mView.showUpdataDialog(result.getResult());
                        } else {//不更新软件继续
                            initConfigAndAreaData();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // Any failure of the version check falls back to normal initialisation, so
                        // startup still proceeds.
                        initConfigAndAreaData();
                    }
                });
    }

    /**
     * 对暂存区数据是否正确进行校验
     *
     * @return 正确返回True
     */
    private boolean checkTempWorkingAreaData(List<ShelfEntity> data) {
        // Counts staging areas by section type and reports only the first rule that fails. The
        // rules are checked in this order: exactly one stock-in area, exactly one stock-out area,
        // and at least one sale-back area. For example, [in, out, out, saleBack] passes the
        // stock-in checks and fails with "multiple stock-out areas". Pick-back areas and section
        // types that match no enum value are not counted.
        boolean isOk = true;
        // A null or empty list fails at once with its own message.
        if (data == null || data.size() == 0) {
            mView.tempWorkingAreaDataErrora("仓库数据为空", "暂存区数据异常");
            isOk = false;
        } else {
            boolean isExitStockInTempWorkingArea = false;
            int stockInNum = 0;
            boolean isExitStockOutTempWorkingArea = false;
            int stockOutNum = 0;
            boolean isExitStockSaleBackTempWorkingArea = false;
            for (ShelfEntity item : data) {
                if (item.getSectiontype() == TempWorkingAreaEnum.StockIn.getValue()) {
                    isExitStockInTempWorkingArea = true;
                    stockInNum++;
                } else if (item.getSectiontype() == TempWorkingAreaEnum.StockOut.getValue()) {
                    isExitStockOutTempWorkingArea = true;
                    stockOutNum++;
                } else if (item.getSectiontype() == TempWorkingAreaEnum.StockPickBack.getValue()) {
                    //拣货退回暂存区不参与校验
                    continue;
                } else if (item.getSectiontype() == TempWorkingAreaEnum.StockSaleBack.getValue()) {
                    isExitStockSaleBackTempWorkingArea = true;
                }
            }
            if (!isExitStockInTempWorkingArea) {
                isOk = false;
                mView.tempWorkingAreaDataErrora("没有入库暂存区", "暂存区数据异常");
            } else if (stockInNum > 1) {
                isOk = false;
                mView.tempWorkingAreaDataErrora("存在多个入库暂存区", "暂存区数据异常");
            } else if (!isExitStockOutTempWorkingArea) {
                isOk = false;
                mView.tempWorkingAreaDataErrora("没有出库暂存区", "暂存区数据异常");
            } else if (stockOutNum > 1) {
                isOk = false;
                mView.tempWorkingAreaDataErrora("存在多个出库暂存区", "暂存区数据异常");
            } else if (!isExitStockSaleBackTempWorkingArea) {
                isOk = false;
                mView.tempWorkingAreaDataErrora("没有退货暂存区", "暂存区数据异常");
            }
        }
        return isOk;
    }

    /**
     * 清空暂存区数据数据表中已保存的数据，根据UserId和Ktypeid清除
     */
    private void removeExpiredTempWorkingAreaData(String userId, String kTypeId) {
        // Deletes only the rows that match both the user and the stock, so rows kept for other
        // users or stocks are left in place.
        DaoSession session = DBManager.getInstance().getDaoSession();
        //查询需要删除的暂存区数据
        QueryBuilder<ShelfDataTable> queryBuilder = session.getShelfDataTableDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(ShelfDataTableDao.Properties.UserId.eq(userId), ShelfDataTableDao.Properties.Ktypeid.eq(kTypeId)));
        List<ShelfDataTable> tempData = queryBuilder.list();
        //有数据就删除
        if (tempData != null && tempData.size() > 0) {
            // All matched rows are removed in one transaction, and the delete is skipped when
            // nothing matches.
            session.getShelfDataTableDao().deleteInTx(tempData);
        }
    }

    /**
     * 保存暂存区数据，根据UserId和Ktypeid保存
     */
    private void saveTempWorkingAreaData(String userId, String kTypeId, List<ShelfEntity> data) {
        // Maps each fetched shelf to one table row tagged with the user and stock. The rows are
        // then inserted in a single transaction.
        List<ShelfDataTable> tempWorkingAreaItemList = new ArrayList<>();
        for (ShelfEntity shelfItem : data) {
            ShelfDataTable tempWorkingAreaItem = new ShelfDataTable();
            tempWorkingAreaItem.setFullname(shelfItem.getFullname());
            tempWorkingAreaItem.setUserId(userId);
            tempWorkingAreaItem.setKtypeid(kTypeId);
            // The numeric section and shelf types are stored as text, so 1 becomes "1".
            tempWorkingAreaItem.setSectiontype(shelfItem.getSectiontype() + "");
            tempWorkingAreaItem.setShelftype(shelfItem.getShelftype() + "");
            tempWorkingAreaItem.setShelfID(shelfItem.getId());
            tempWorkingAreaItemList.add(tempWorkingAreaItem);
        }
        DBManager.getInstance().getDaoSession().getShelfDataTableDao().insertInTx(tempWorkingAreaItemList);
    }

    @Override
    public List<UserEntity> getHomePageData() {
        // Builds three sections in a fixed order: outbound, warehouse, and query and other. Each
        // call starts a fresh list and replaces the userEntities field.
        userEntities = new ArrayList<>();

        OperateEntity outboundOperate = new OperateEntity();
        outboundOperate.setName("拣货");
        outboundOperate.setImage(R.drawable.pick_goods);

        OperateEntity expressOutboundOperate = new OperateEntity();
        expressOutboundOperate.setName("快速拣货");
        expressOutboundOperate.setImage(R.drawable.pick_goods);

        OperateEntity check = new OperateEntity();
        check.setName("验货");
        check.setImage(R.drawable.check);

        OperateEntity pick2 = new OperateEntity();
        pick2.setName("二次分拣");
        pick2.setImage(R.drawable.weigh);

        OperateEntity weigh = new OperateEntity();
        weigh.setName("称重");
        weigh.setImage(R.drawable.weigh);

        OperateEntity send = new OperateEntity();
        send.setName("发货");
        send.setImage(R.drawable.sendgoods);

        OperateEntity stockReplenish = new OperateEntity();
        stockReplenish.setImage(R.drawable.stock_replenish);
        stockReplenish.setName("补货");

        OperateEntity orderBackFrame = new OperateEntity();
        orderBackFrame.setImage(R.drawable.order_back_frame);
        orderBackFrame.setName("订单返架");

        OperateEntity encase = new OperateEntity();
        encase.setImage(R.drawable.order_back_frame);
        encase.setName("装箱/打包");


        // The outbound order is: pick, optional express pick, check, optional second sorting,
        // weigh, send, then the optional replenish, order back-frame and encase entries. With only
        // second sorting enabled, it has five entries: pick, check, second sorting, weigh, send.
        List<OperateEntity> operateEntities = new ArrayList<>();
        operateEntities.add(outboundOperate);
        if (Common.getSystemConfigData().getUserPowers().isExpressFinishPick()) {
            operateEntities.add(expressOutboundOperate);
        }

        operateEntities.add(check);

        if (Common.getSystemConfigData().getUserPowers().isTwosorting()) {
            operateEntities.add(pick2);
        }

        operateEntities.add(weigh);

        operateEntities.add(send);

        // These three entries depend on system configuration flags, while express pick and second
        // sorting above depend on user powers.
        if (Common.getSystemConfigData().isIsopenshelfsupply()) {
            operateEntities.add(stockReplenish);
        }

        if (Common.getSystemConfigData().isIsopenreturnshelf()) {
            operateEntities.add(orderBackFrame);
        }

        if (Common.getSystemConfigData().isUseencase()) {
            operateEntities.add(encase);
        }


        UserEntity outboundEntity = new UserEntity();
        outboundEntity.setmSectionName("出库管理");
        outboundEntity.setmItemName(operateEntities);
        userEntities.add(outboundEntity);


        OperateEntity takeInOperate = new OperateEntity();
        takeInOperate.setName("收货入库");
        takeInOperate.setImage(R.drawable.takegoods);

        OperateEntity putUpOperate = new OperateEntity();
        putUpOperate.setName("上架");
        putUpOperate.setImage(R.drawable.put_in);

        OperateEntity putDownOperate = new OperateEntity();
        putDownOperate.setName("下架");
        putDownOperate.setImage(R.drawable.put_out);

        OperateEntity goodsCheck = new OperateEntity();
        goodsCheck.setImage(R.drawable.goods_check);
        goodsCheck.setName("商品盘点");

        OperateEntity areaCheck = new OperateEntity();
        areaCheck.setName("货位盘点");
        areaCheck.setImage(R.drawable.stock_check);

        OperateEntity moveOperate = new OperateEntity();
        moveOperate.setName("移货");
        moveOperate.setImage(R.drawable.move_goods);

        OperateEntity assemblyOperate = new OperateEntity();
        assemblyOperate.setName("生产组装");
        assemblyOperate.setImage(R.drawable.takegoods);


        // The warehouse section always has the same seven entries, with no condition.
        List<OperateEntity> operateEntities2 = new ArrayList<>();
        operateEntities2.add(takeInOperate);
        operateEntities2.add(putUpOperate);
        operateEntities2.add(putDownOperate);
        operateEntities2.add(goodsCheck);
        operateEntities2.add(areaCheck);
        operateEntities2.add(moveOperate);
        operateEntities2.add(assemblyOperate);
        UserEntity inboundEntity = new UserEntity();
        inboundEntity.setmSectionName("仓库管理");
        inboundEntity.setmItemName(operateEntities2);
        userEntities.add(inboundEntity);

        List<OperateEntity> operateEntities3 = new ArrayList<>();
        OperateEntity goodsInfoQueryOperate = new OperateEntity();
        goodsInfoQueryOperate.setName("商品货位查询");
        goodsInfoQueryOperate.setImage(R.drawable.good_stock);

        OperateEntity stockInfoQueryOperate = new OperateEntity();
        stockInfoQueryOperate.setName("货位商品查询");
        stockInfoQueryOperate.setImage(R.drawable.stock_goods);

        OperateEntity printSetOperate = new OperateEntity();
        printSetOperate.setName("打印配置");
        printSetOperate.setImage(R.drawable.print);

        OperateEntity reportOperate = new OperateEntity();
        reportOperate.setName("报表查询");
        reportOperate.setImage(R.drawable.report);

        // The batch adjustment entry needs both flags. It is added before the others, so when
        // present it leads the section.
        if (Common.getSystemConfigData().isProtectenabled() && Common.getSystemConfigData().isShelfbatchnoenabled()) {
            OperateEntity shelfAdjustOperate = new OperateEntity();
            shelfAdjustOperate.setName("货位批次调整");
            shelfAdjustOperate.setImage(R.drawable.good_stock);
            operateEntities3.add(shelfAdjustOperate);
        }

        OperateEntity orderQueryOperate = new OperateEntity();
        orderQueryOperate.setName("订单查询");
        orderQueryOperate.setImage(R.drawable.stock_goods);

        operateEntities3.add(goodsInfoQueryOperate);
        operateEntities3.add(stockInfoQueryOperate);
        operateEntities3.add(reportOperate);

        // The print settings entry depends on the login info rather than the system configuration.
        // Order query is appended last only when the user holds that power.
        if (Common.getLoginInfo().isPrinOpen()) {
            operateEntities3.add(printSetOperate);
        }
        //订单查询
        if (Common.getSystemConfigData().getUserPowers().isEwmsPDAOrderQuery()) {
            operateEntities3.add(orderQueryOperate);
        }

        UserEntity otherEntity = new UserEntity();
        otherEntity.setmSectionName("查询及其他");
        otherEntity.setmItemName(operateEntities3);
        userEntities.add(otherEntity);
        return userEntities;
    }
}
