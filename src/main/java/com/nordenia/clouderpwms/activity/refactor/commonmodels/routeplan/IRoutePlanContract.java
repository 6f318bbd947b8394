/*
 * Declares the callbacks that a route-plan consumer implements, as three interfaces with the same
 * success, error and finished methods. They differ only in the success payload: flat plan rows,
 * rows grouped by shelf, or rows grouped by SKU, which match the shapes RoutePlanModel builds.
 * Errors arrive as a pair of code and message strings.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan;

import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanShelfWithSkuEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanSkuWithShelfEntity;

import java.util.List;

public interface IRoutePlanContract {
    interface IBase {
        void onSuccess(List<RoutePlanResultEntity> resultEntityList);

        void onError(String code, String message);

        void onFinished();
    }

    interface IShelfWithSku {
        void onSuccess(List<RoutePlanShelfWithSkuEntity> resultEntityList);

        void onError(String code, String message);

        void onFinished();
    }

    interface ISkuWithShelf {
        void onSuccess(List<RoutePlanSkuWithShelfEntity> resultEntityList);

        void onError(String code, String message);

        void onFinished();
    }


}
