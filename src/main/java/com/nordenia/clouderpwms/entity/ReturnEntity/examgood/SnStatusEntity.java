/*
 * Pairs a scanned serial-number string with a message string, each stored as given and reached
 * through a getter and setter.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.examgood;

public class SnStatusEntity {
    /**
     * 扫描条码
     */
    private String SnNo;
    /**
     * 是否合法
     */
    private String Message;


    public String getSnNo() {
        return SnNo;
    }

    public void setSnNo(String SnNo) {
        this.SnNo = SnNo;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
