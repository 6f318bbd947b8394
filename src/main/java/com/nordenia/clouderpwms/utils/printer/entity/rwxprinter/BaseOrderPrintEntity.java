/*
 * Holds the settings and data for one printed report made of a master part and up to two child
 * tables. It keeps the report name and number, the master column names, and, for each child table,
 * its column definitions, data address, parameter object and row data. M types the rows of the
 * first child table and C those of the second. The class only stores values and does no printing
 * or checking. Some members have setters; the two string lists are filled by adding to the lists
 * their getters return, and several fields keep their start values because no method here
 * reassigns them.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 打印实体
 * M 子表1数据类型
 * C 子表2数据类型
 */

public class BaseOrderPrintEntity<M, C> {
    /**
     * 报表名称
     */
    private String reportName;
    /**
     * 报表编号
     */
    private int reportNumber;
    /**
     * 打印单主单列名称
     */
    private ArrayList<String> masterFields = new ArrayList<>();
    /**
     * 【子表】关联主表的字段
     */
    private String masterDetailKeyFields;
    /**
     * 要打印子表的字段名称
     */
    private List<DetailFieldEntity> detailFields;
    /**
     * 要打印子表【2】的字段名称
     */
    private List<DetailFieldEntity> detailFields1;
    /**
     * 要打印的子商品合计金额域名称
     */
    private ArrayList<String> datailSumTexts = new ArrayList<>();

    /**
     * 明细数据地址
     */
    private String detailDataUrl = "null";
    /**
     * 【子表2】
     */
    private String DetailDataUrl1 = "null";

    /**
     * 子表参数
     */
    private DetailParamsEntity detailParams = new DetailParamsEntity();
    /**
     * 【子表2】
     */
    private DetailParamsEntity detailParams1 = new DetailParamsEntity();

    /**
     * 是否单主表需要打印所有附加字段
     */
    private boolean fullDataMode = false;

    /**
     * 子表数据
     */
    private DetailDataEntity<M> detailData;
    /**
     * 【子表2】
     */
    private DetailDataEntity<C> detailData1;
    /**
     * 子表的序号动态字段表达式
     */
    private String rowNoExpr = "";


    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Defaults to 0 until setReportNumber is called.
     */
    public int getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(int reportNumber) {
        this.reportNumber = reportNumber;
    }

    /**
     * Returns the field's own list, not a copy, so callers add master column names to it directly;
     * it starts empty and is never null on a new instance.
     */
    public ArrayList<String> getMasterFields() {
        return masterFields;
    }

    /**
     * Null until setDetailFields is called; unlike masterFields, this list is not created up
     * front.
     */
    public List<DetailFieldEntity> getDetailFields() {
        return detailFields;
    }

    public void setDetailFields(List<DetailFieldEntity> detailFields) {
        this.detailFields = detailFields;
    }

    /**
     * Like getMasterFields, this returns the live list, which starts empty; callers append sum
     * text names to it.
     */
    public ArrayList<String> getDatailSumTexts() {
        return datailSumTexts;
    }

    public List<DetailFieldEntity> getDetailFields1() {
        return detailFields1;
    }

    public void setDetailFields1(List<DetailFieldEntity> detailFields1) {
        this.detailFields1 = detailFields1;
    }

    public String getMasterDetailKeyFields() {
        return masterDetailKeyFields;
    }

    public void setMasterDetailKeyFields(String masterDetailKeyFields) {
        this.masterDetailKeyFields = masterDetailKeyFields;
    }

    /**
     * Returns the four-letter text "null", not a null reference, because no method in this class
     * assigns the field after its initializer.
     */
    public String getDetailDataUrl() {
        return detailDataUrl;
    }

    /**
     * Null until setDetailData is called; M is whatever row type the creator of this object chose.
     */
    public DetailDataEntity<M> getDetailData() {
        return detailData;
    }

    public void setDetailData(DetailDataEntity<M> detailData) {
        this.detailData = detailData;
    }

    /**
     * Non-null on a new instance because the field is created at construction; callers set its
     * contents through the returned object, which is the field itself.
     */
    public DetailParamsEntity getDetailParams() {
        return detailParams;
    }

    /**
     * No method here changes this field, so it stays false unless written by some means other than
     * a method call.
     */
    public boolean isFullDataMode() {
        return fullDataMode;
    }

    /**
     * Like getDetailDataUrl, this returns the text "null" set by the initializer, since no method
     * here reassigns it.
     */
    public String getDetailDataUrl1() {
        return DetailDataUrl1;
    }

    /**
     * Null until setDetailData1 is called; C is the row type of the second child table.
     */
    public DetailDataEntity<C> getDetailData1() {
        return detailData1;
    }

    public void setDetailData1(DetailDataEntity<C> detailData1) {
        this.detailData1 = detailData1;
    }

    public DetailParamsEntity getDetailParams1() {
        return detailParams1;
    }

    public String getRowNoExpr() {
        return rowNoExpr;
    }
}
