/*
 * Carries a list of SKU result entries on top of the fields inherited from CommonResultEntity.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class RoutePlanResponseEntity extends CommonResultEntity {
    /**
     * Public and capitalized, and also exposed through accessors; it stays null until set.
     */
    public List<RoutePlanResponseSkuEntity> Result;

    public List<RoutePlanResponseSkuEntity> getResult() {
        return Result;
    }

    public void setResult(List<RoutePlanResponseSkuEntity> result) {
        Result = result;
    }
}
