/*
 * Bundles a report's list of per-type records with its single summary object. Both fields are null
 * until set, so reading DataRecord before it is filled gives null, not an empty list.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.reportform;

import java.util.List;

public class ReportFormReturnEntity {

    public List<DataRecordEntity> DataRecord;
    public OwnResultEntity OwnResult;

    public List<DataRecordEntity> getDataRecord() {
        return DataRecord;
    }

    public void setDataRecord(List<DataRecordEntity> dataRecord) {
        DataRecord = dataRecord;
    }

    public OwnResultEntity getOwnResult() {
        return OwnResult;
    }

    public void setOwnResult(OwnResultEntity ownResult) {
        OwnResult = ownResult;
    }
}
