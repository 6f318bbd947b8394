/*
 * Groups a list of OrderPackageOperatorEntity entries so several package status changes travel in
 * one request.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodspackage;

import java.util.List;

public class UpdatePackageStatus {
    /**
     * The accessors are named getStatusList/setStatusList rather than after this field. A mapper
     * that reads fields and one that reads getters would therefore use different names.
     */
    List<OrderPackageOperatorEntity> UpdateEncaseStatusRequest;

    public List<OrderPackageOperatorEntity> getStatusList() {
        return UpdateEncaseStatusRequest;
    }

    public void setStatusList(List<OrderPackageOperatorEntity> statusList) {
        this.UpdateEncaseStatusRequest = statusList;
    }
}
