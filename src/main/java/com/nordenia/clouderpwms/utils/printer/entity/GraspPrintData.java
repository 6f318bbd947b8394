/*
 * Describes one report by reportName and reportNumber, with masterFields as a single String and
 * detail content that may sit in three fields: the detailFields list, detailDataUrl or detailData.
 * The class only stores these values; it does not pick one of the three or check that any is set.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

import java.util.ArrayList;

public class GraspPrintData {
    public String reportName;
    public String reportNumber;
    public String masterFields;
    public ArrayList<detailFieldsDatas> detailFields;
    public String detailDataUrl;
    public GraspDetailData detailData;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getMasterFields() {
        return masterFields;
    }

    public void setMasterFields(String masterFields) {
        this.masterFields = masterFields;
    }

    public ArrayList<detailFieldsDatas> getDetailFields() {
        return detailFields;
    }

    /**
     * The caller's list reference itself is stored, so later changes to that list show through
     * getDetailFields.
     */
    public void setDetailFields(ArrayList<detailFieldsDatas> detailFields) {
        this.detailFields = detailFields;
    }

    public String getDetailDataUrl() {
        return detailDataUrl;
    }

    public void setDetailDataUrl(String detailDataUrl) {
        this.detailDataUrl = detailDataUrl;
    }

    public GraspDetailData getDetailData() {
        return detailData;
    }

    public void setDetailData(GraspDetailData detailData) {
        this.detailData = detailData;
    }
}
