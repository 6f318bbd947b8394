/*
 * Adds one double field, inputqty, to the inherited route-plan result fields; it stays 0.0 until
 * setInputqty is called.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf;

import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;

public class ReturnShelfDetailEntity extends RoutePlanResultEntity {

    private double inputqty;

    public double getInputqty() {
        return inputqty;
    }

    public void setInputqty(double inputqty) {
        this.inputqty = inputqty;
    }
}
