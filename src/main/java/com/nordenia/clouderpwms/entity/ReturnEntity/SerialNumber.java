/*
 * Holds one serial number with its two extra serial fields, a remark, the sendVchcode and
 * sendDlyorder values it is tied to, and two flags. clone gives a field-by-field copy.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class SerialNumber implements Cloneable {
    /**
     * A new entry starts marked original and not input; the setters change either flag.
     */
    private boolean isOriginal = true;
    private boolean isInput = false;

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    private String sendDlyorder;
    private String sendVchcode;
    private String sNNo;
    private String sN1;
    private String sN2;
    private String remark;


    public String getsNNo() {
        return sNNo;
    }

    public void setsNNo(String sNNo) {
        this.sNNo = sNNo;
    }

    public String getsN1() {
        return sN1;
    }

    public void setsN1(String sN1) {
        this.sN1 = sN1;
    }

    public String getsN2() {
        return sN2;
    }

    public void setsN2(String sN2) {
        this.sN2 = sN2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendVchcode() {
        return sendVchcode;
    }

    public void setSendVchcode(String sendVchcode) {
        this.sendVchcode = sendVchcode;
    }

    public String getSendDlyorder() {
        return sendDlyorder;
    }

    public void setSendDlyorder(String sendDlyorder) {
        this.sendDlyorder = sendDlyorder;
    }

    /**
     * Object.clone copies each field, and every field is a boolean or a String, so changing the
     * copy through its setters leaves the original as it was.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        //浅复制
        SerialNumber o = null;
        try {
            o = (SerialNumber) super.clone();
        } catch (Exception e) {
        }
        return o;
    }
}
