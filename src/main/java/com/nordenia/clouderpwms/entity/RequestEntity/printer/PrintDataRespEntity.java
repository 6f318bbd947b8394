/*
 * Carries the options for a print job: a template ID, the document numbers, a printer name,
 * drop-off delivery details and five service flags, all as strings with no checks or defaults. The
 * first six fields are public, while the service flags are private and can be reached only through
 * their accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.printer;

public class PrintDataRespEntity {


    public String templateid;              //打印模板ID
    /**
     * Holds the whole collection of document numbers in one String; this class neither splits nor
     * joins it.
     */
    public String vchcodeList;             //单据号集合
    public String printername;             //打印机名称
    public String dropnetworkname;         //点送网点
    public String droppaytype;             //点送付款方式
    public String droptimeddelivery;       //点送定时送达时间

    /**
     * These five service flags are strings, not booleans, and the class puts no limit on their
     * values.
     */
    private String svcinsure;              //保价服务
    private String svcreceiverpay;         //收方付款
    private String deliveryheavy;          //超重后卸货服务
    private String svcpriordelivery;       //电联服务
    private String svcvip;                 //大客户包裹

    public String getSvcinsure() {
        return svcinsure;
    }

    public void setSvcinsure(String svcinsure) {
        this.svcinsure = svcinsure;
    }

    public String getSvcreceiverpay() {
        return svcreceiverpay;
    }

    public void setSvcreceiverpay(String svcreceiverpay) {
        this.svcreceiverpay = svcreceiverpay;
    }

    public String getDeliveryheavy() {
        return deliveryheavy;
    }

    public void setDeliveryheavy(String deliveryheavy) {
        this.deliveryheavy = deliveryheavy;
    }

    public String getSvcpriordelivery() {
        return svcpriordelivery;
    }

    public void setSvcpriordelivery(String svcpriordelivery) {
        this.svcpriordelivery = svcpriordelivery;
    }

    public String getSvcvip() {
        return svcvip;
    }

    public void setSvcvip(String svcvip) {
        this.svcvip = svcvip;
    }


    public String getVchcodeList() {
        return vchcodeList;
    }

    public void setVchcodeList(String vchcodeList) {
        this.vchcodeList = vchcodeList;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    /**
     * These accessors carry the bean names dropNetworkname, dropPayType, dropTimedDelivery and,
     * further down, printerName, which differ in case from the fields. A mapper that reads
     * accessors will use those names, while one that reads fields will use the lowercase field
     * names.
     */
    public String getDropNetworkname() {
        return dropnetworkname;
    }

    public void setDropNetworkname(String dropNetworkname) {
        this.dropnetworkname = dropNetworkname;
    }

    public String getDropPayType() {
        return droppaytype;
    }

    public void setDropPayType(String dropPayType) {
        this.droppaytype = dropPayType;
    }

    public String getDropTimedDelivery() {
        return droptimeddelivery;
    }

    public void setDropTimedDelivery(String dropTimedDelivery) {
        this.droptimeddelivery = dropTimedDelivery;
    }

    public String getPrinterName() {
        return printername;
    }

    public void setPrinterName(String printerName) {
        this.printername = printerName;
    }



}
