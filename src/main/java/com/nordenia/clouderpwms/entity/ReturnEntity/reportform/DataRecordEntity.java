/*
 * Holds one row of report counts: a handled count, a type code and an unhandled count. Each is a
 * plain int with a getter and setter, and each starts at 0 when never set.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.reportform;

/**
 *
 * 功能: 记录实体
 */

public class DataRecordEntity {
    public int DataCount;           //已作业数量
    /**
     * The class stores the type code as given and never checks or maps it to a name.
     */
    public int DataType;     //进入方式
    public int UnTreatCount;        //未处理数量

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }

    public int getUnTreatCount() {
        return UnTreatCount;
    }

    public void setUnTreatCount(int unTreatCount) {
        UnTreatCount = unTreatCount;
    }
}
