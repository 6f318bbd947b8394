/*
 * Carries a message text and a number string through plain getters and setters, with no other
 * logic.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class ReceiptPostMsgEntity {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Number;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
