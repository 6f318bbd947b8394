/*
 * Supplies the inspection screen's data. Submission goes to the WMS API and comes back as an
 * Observable. Drafts are read from and written to the draft store in Common.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.Observable;

/**
 * 验货
 */
public class GoodsInspectionModel implements IGoodsInspectionContract.Model {

    @Override
    public Observable submitInspectionData(String stockId, String inspectionData) {
        // Sends the logged-in user's selected stock Id along with the stockId argument and the
        // inspection data.
        return RetrofitServiceManager.getWmsApi().submitInspectionGoods(Common.getLoginInfo().getSelectStock().Id, stockId, inspectionData);
    }

    @Override
    public void loadDraftData(int type, final IBaseModel.IRequestCallback<String> callback) {
        // Only the crash draft type is handled. For other types, or when the draft's stock is not
        // accessible, the callback is never called.
        if (type == CommonType.DraftTypeCrash) {
            if (!Common.isCrashDraftStockExists()) {
            ToastUtil.show("没有原数据仓库的权限，数据恢复失败");
            return;
        }

        String dataJson = Common.GetCrashDraftData().get("draftdata");
        callback.Success(dataJson);
     }
    }

    @Override
    public void saveDraft(String orderId, String listData) {
        String filepath = "";
        // Saves the data under the GoodsInspectionActivity key with an empty file path.
        Common.SaveDraftData(CommonType.GoodsInspectionActivity,listData,filepath);
    }
}
