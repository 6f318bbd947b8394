package com.nordenia.clouderpwms.activity.refactor.weight.bean;

/**
 * Describe: 称重提交（updateweight）的请求实体类
 */
public class UpdateWeightRequestEntity {
    /**
     * keyword is the scanned order or logistics number, orderid the order's id, weight the weight in
     * kilograms as text.
     */
    public String keyword;
    public String orderid;
    public String weight;
    /**
     * true when the weight failed the deviation or first-weight check.
     */
    private boolean weightError;
    private String weightErrorMsg;
    /**
     * Packager (employee) id, "0" when none is chosen.
     */
    private String packetypeid;
    /**
     * Consumable entered on the screen.
     */
    private String comment;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isWeightError() {
        return weightError;
    }

    public void setWeightError(boolean weightError) {
        this.weightError = weightError;
    }

    public String getWeightErrorMsg() {
        return weightErrorMsg;
    }

    public void setWeightErrorMsg(String weightErrorMsg) {
        this.weightErrorMsg = weightErrorMsg;
    }

    public String getPacketypeid() {
        return packetypeid;
    }

    public void setPacketypeid(String packetypeid) {
        this.packetypeid = packetypeid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
