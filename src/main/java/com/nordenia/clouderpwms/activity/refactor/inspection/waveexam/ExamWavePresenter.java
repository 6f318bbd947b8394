/*
 * Drives wave inspection for the view. queryExameWave loads the scanned wave's pick details and
 * checks them: the wave must exist, must not be discarded, must have pick status 3, and must
 * contain no serial-number goods; only then does it ask the view to confirm. exameWave runs the
 * inspection through the model. It first reports intercepted or refunded orders for a
 * return-to-shelf dialog, then sends the result list sorted for display. createReturnShelfTask
 * submits the chosen freight bill numbers for the selected warehouse. Every request subscribes on
 * the io scheduler and delivers results on the Android main thread.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection.waveexam;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveExamFailEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExamWavePresenter extends BasePresenter implements IExamWaveContract.Presenter {

    IExamWaveContract.View mView;

    IExamWaveContract.Model mModel;

    public ExamWavePresenter(IExamWaveContract.View mView) {
        this.mView = mView;
        mModel = new ExamWaveModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void queryExameWave(final String number) {

        PickTaskListModel model = new PickTaskListModel();
        // Only the number is taken from the scan; the other arguments are fixed. Every outcome
        // plays a success or failure sound alongside its dialog.
        model.getTaskDetails("0", "", number, true, true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailEntity>> value) {
                        //根据后台返回的list集合，来判断是否存在无任务的情况。
                        List<PickDetailEntity> entities = value.getResult();
                        // A null or empty result means no task matches the number.
                        if (entities == null || entities.size() == 0) {
                            MyApplication.getInstance().playFailSound();
                            mView.showMsgDialog("波次验货", "任务不存在,内容:波次已废弃/订单已删除");
                            return;
                        }
                        if (entities.size() >= 1) {
                            // Only the first returned entry is checked. Discarded is compared as
                            // the string "true", and only pick status 3 lets inspection go on.
                            PickDetailEntity entity = entities.get(0);
                            if (entity == null) {
                                MyApplication.getInstance().playFailSound();
                                mView.showMsgDialog("", "没有任务");
                                return;
                            }
                            if (entity.getDiscarded().equals("true")) {
                                MyApplication.getInstance().playFailSound();
                                mView.showMsgDialog("", "该波次已经废弃");
                                return;
                            }
                            if (entity.getPickStatus() == 3) {
                                MyApplication.getInstance().playSuccessSound();
                                //判断波次中是否含有需要进行序列号验证的商品，如果有则提示不能波次验货
                                if (checkWaveHasSerialNumber(entity)) {
                                    mView.showSnTipsDialog();
                                } else {
                                    mView.showExamTipsDialog(entity);
                                }
                            } else {
                                MyApplication.getInstance().playFailSound();
                                mView.showMsgDialog(number, "该波次不在验货流程中");
                            }

                        }
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        MyApplication.getInstance().playFailSound();
                        mView.showMsgDialog("", ex.getMsg());
                        mView.clearEdittext();
                    }
                });
    }

    /**
     * 判断波次中是否有需要进行SN号验证的商品
     *
     * @param entity
     * @return
     */
    private boolean checkWaveHasSerialNumber(PickDetailEntity entity) {

        List<SkuListEntity> skuListEntities = new ArrayList<>();
        boolean ishasSerial = false;
        for (PickOrderEntity entitie : entity.getDetails()) {
            skuListEntities.addAll(entitie.getWaveDetails());
        }
        for (SkuListEntity skuListEntity : skuListEntities) {
            if (skuListEntity.isSerialEnabled()) {
                ishasSerial = true;
                break;
            }
        }
        return ishasSerial;
    }

    @Override
    public void exameWave(final PickDetailEntity entity) {

        // The wave's id is used as the pick id for the inspection request.
        mModel.checkGoodsByPickid(entity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<WaveExamFailEntity>>(false) {
                    @Override
                    public void doOnNext(Result<WaveExamFailEntity> value) {

                        // A missing result or an empty check list counts as a failed inspection.
                        // It only toasts and plays the failure sound, leaving the list unchanged.
                        if (value.getResult() == null || value.getResult().getCheckresults() == null || value.getResult().getCheckresults().size() == 0) {
                            ToastUtil.show("验货失败");
                            MyApplication.getInstance().playFailSound();
                            return;
                        }
                        //显示截停等异常
                        handleOrderException(value.getResult(), entity);
                        //显示结果
                        mView.showFailOrderInfo(getWaveFailList(value.getResult()));
                    }
                });
    }


    /**
     * Builds the display order: failed entries first, then successful ones. The check list is
     * first sorted in place by the number formed from the last three characters of pickindex, so
     * every pickindex must have at least three trailing digits.
     */
    private List<WaveExamFailEntity.WaveFailInfo> getWaveFailList(WaveExamFailEntity value) {

        Collections.sort(value.getCheckresults(), new Comparator<WaveExamFailEntity.WaveFailInfo>() {
            @Override
            public int compare(WaveExamFailEntity.WaveFailInfo o1, WaveExamFailEntity.WaveFailInfo o2) {
                return Integer.parseInt(o1.getPickindex().substring(o1.getPickindex().length() - 3)) - Integer.parseInt(o2.getPickindex().substring(o2.getPickindex().length() - 3));
            }
        });

        // Entries whose status is anything other than "true" are failures. Collections.sort is
        // stable, so sorting failures by error code keeps their pickindex order within each code.
        List<WaveExamFailEntity.WaveFailInfo> failed = new ArrayList<>();
        for (WaveExamFailEntity.WaveFailInfo info : value.getCheckresults()) {
            if (!info.getStatus().equals("true")) {
                failed.add(info);
            }
        }

        Collections.sort(failed, new Comparator<WaveExamFailEntity.WaveFailInfo>() {
            @Override
            public int compare(WaveExamFailEntity.WaveFailInfo o1, WaveExamFailEntity.WaveFailInfo o2) {
                return o1.getErrorcode() - o2.getErrorcode();
            }
        });


        // Successful entries are appended last, in the pickindex order from the first sort.
        // Example: 003 ok, 001 failed with code 5, 002 failed with code 2 gives 002, 001, 003.
        for (WaveExamFailEntity.WaveFailInfo info : value.getCheckresults()) {
            if (info.getStatus().equals("true")) {
                failed.add(info);
            }
        }

        return failed;
    }

    /**
     * 截取截停订单,用以创建返架任务。状态为截取订单，退款中,已退款，订单已删除。
     *
     * @param value
     * @param entity
     */
    private List<String> screenReturnshelfOrder(List<WaveExamFailEntity.WaveFailInfo> value, PickDetailEntity entity) {
        List<String> orders = new ArrayList<>();
        for (WaveExamFailEntity.WaveFailInfo info : value) {
            if (info.getErrorcode() == ResponseCode.ORDER_EXCEPTION ||
                    info.getErrorcode() == ResponseCode.REFUNDING ||
                    info.getErrorcode() == ResponseCode.REFUNDS ||
                    info.getErrorcode() == ResponseCode.ORDER_DELETE) {
                for (PickOrderEntity orderEntity : entity.Details) {
                    if (orderEntity.getPickingIndex().equals(info.getPickindex())) {
                        orders.add(orderEntity.getFreightBillNo());
                    }
                }
            }
        }
        return orders;
    }

    /**
     * Without qualifying orders no dialog appears. Otherwise the bill numbers are joined with a
     * comma after each, so A and B become "A,B,". The raw list is passed along for task creation.
     */
    private void handleOrderException(WaveExamFailEntity value, PickDetailEntity entity) {

        final List<String> orders = screenReturnshelfOrder(value.getCheckresults(), entity);

        if (orders.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String order : orders) {
            builder.append(order + ",");
        }

        String order = builder.toString();
        //弹窗，创建返架任务
        mView.showReturnShelfDialog(order, orders);
    }

    /**
     * 创建返架任务
     *
     * @param orders
     */
    @Override
    public void createReturnShelfTask(List<String> orders) {
        // Uses the warehouse selected at login and the Examine source type. The success message
        // follows the same return-shelf config flag as the dialog text.
        ReturnShelfTaskModel model = new ReturnShelfTaskModel();

        model.createReturnTaskAndCancelOrder(Common.getLoginInfo().getSelectStock().Id, orders, ReturnShelfTaskSourceTypeEnums.Examine)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> value) {
                        if (Common.getSystemConfigData().isIsopenreturnshelf())
                            mView.showMsgDialog("", "返架任务创建成功");
                        else
                            mView.showMsgDialog("", "取消成功");
                    }

                    @Override
                    protected void doOnError(ApiException ex) {

                    }
                });
    }
}
