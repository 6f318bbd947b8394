/*
 * Sends replenish results for the stock chosen at login, with one method for picking and one for
 * put-away. Each builds the call from the selected stock's id, the task id and the SKU list
 * serialized to a JSON string, and returns the API's Observable to the presenter. Apart from the
 * JSON step, no request data is changed here.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.taskdetail;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.replenish.ReplenishSubmit;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

import java.util.List;

public class ReplenishTaskDetailModel implements IReplenishTaskDetailContract.Model {
    @Override
    public Observable submitPickData(String taskId, List<ReplenishSubmit.SkulistBean> skulist) {
        ReplenishSubmit replenishSubmit = new ReplenishSubmit();
        replenishSubmit.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        replenishSubmit.setNumber(taskId);
        replenishSubmit.setSkulist(JSON.toJSONString(skulist));
        // The SKU list is sent as one JSON string parameter alongside the stock id and task id,
        // and the API Observable is returned as-is.
        return RetrofitServiceManager.getWmsApi().submitReplenishPick(Common.getLoginInfo().getSelectStock().Id , taskId ,JSON.toJSONString(skulist));
    }

    @Override
    public Observable submitPutInData( String taskId, List<ReplenishSubmit.SkulistBean> skulist) {
        ReplenishSubmit replenishSubmit = new ReplenishSubmit();
        replenishSubmit.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        replenishSubmit.setNumber(taskId);
        replenishSubmit.setSkulist(JSON.toJSONString(skulist));
        // Same arguments as the pick call, sent to the put-in endpoint instead.
        return RetrofitServiceManager.getWmsApi().submitReplenishPutIn(Common.getLoginInfo().getSelectStock().Id , taskId ,JSON.toJSONString(skulist));
    }
}
