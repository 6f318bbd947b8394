/*
 * Connects the report model to the view: getReportForm subscribes to the model's request on an IO
 * thread, switches to the main thread for results, and either reports a missing result or converts
 * the server entity into the flat ReprotFormEntity the view displays. initReportData copies the
 * sales figures and then walks the data records, routing each record's done and untreated counts
 * into the matching pair of entity fields by its DataType.
 */
package com.nordenia.clouderpwms.activity.refactor.reportform;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.ReprotFormEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.reportform.DataRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.reportform.ReportFormReturnEntity;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportFormQueryPresenter extends BasePresenter implements IReportFormQueryContract.Presenter {

    IReportFormQueryContract.View mView;
    IReportFormQueryContract.Model mModel;

    /**
     * Each presenter creates its own model; the view passed in is the only target for results.
     */
    public ReportFormQueryPresenter(IReportFormQueryContract.View view) {
        this.mView = view;
        this.mModel = new ReportFormQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getReportForm() {
        // Work runs on Schedulers.io and results are delivered on the Android main thread, because
        // the callbacks touch widgets through the view.
        mModel.doReportForm()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ReportFormReturnEntity>>(false,true,true,false) {
                    @Override
                    public void doOnNext(Result<ReportFormReturnEntity> resultResult) {
                        // A response with no result is shown as the "没有报表数据" message and nothing
                        // on screen is updated.
                        if (resultResult.getResult() == null) {
                            mView.showErrorMsg("没有报表数据");
                            return;
                        }
                        mView.showReportForm(initReportData(resultResult.getResult()));
                    }
                });
    }

    /**
     * Builds a new entity from the server data; sales order and detail-row counts become strings,
     * and Level becomes the rank.
     */
    private ReprotFormEntity initReportData(ReportFormReturnEntity data) {
        ReprotFormEntity entity = new ReprotFormEntity();
        entity.setSalescounts(String.valueOf(data.getOwnResult().getOrderCount()));
        entity.setSalestotalcounts(String.valueOf(data.getOwnResult().getDetailRowCount()));
        entity.setStockrank(data.getOwnResult().Level);

        // Records are matched by DataType in codes 2 through 9; other codes are skipped, and if a
        // code appears twice the later record overwrites the earlier one.
        for (DataRecordEntity temp : data.getDataRecord()) {

            // Each branch stores getDataCount as the done count and getUnTreatCount as the
            // not-done count, the pair showReportForm sums into a total.
            if (temp.DataType == 2) {//已打印单据数
                entity.setPrintedscounts(temp.getDataCount());
                entity.setNotprintedcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 3) {//已拣货数
                entity.setPickedcounts(temp.getDataCount());
                entity.setNotpickcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 4) {//已验货数
                entity.setExamedcounts(temp.getDataCount());
                entity.setNotexamedcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 5) {//已称重数
                entity.setWeightedcounts(temp.getDataCount());
                entity.setNotweightedcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 6) {//已发货数
                entity.setDeliveredcounts(temp.getDataCount());
                entity.setNotdeliveredcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 7) {//已入库数
                entity.setRecipientedcounts(temp.getDataCount());
                entity.setNotrecipientcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 8) {//已补货数
                entity.setReplenshcounts(temp.getDataCount());
                entity.setNotreplenshcounts(temp.getUnTreatCount());
            } else if (temp.DataType == 9) {//已返架数
                entity.setReturnshelfcounts(temp.getDataCount());
                entity.setNotreturncounts(temp.getUnTreatCount());
            }
        }
        return entity;
    }
}
