/*
 * Holds one isupdate value as a string rather than a boolean; nothing limits its contents.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

public class CheckNumberEntity {


    public String isupdate;

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }


}
