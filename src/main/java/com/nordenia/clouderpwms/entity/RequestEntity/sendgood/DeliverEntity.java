/*
 * Carries deliverid and islockcontiue, both plain public strings with matching accessors and no
 * checks; islockcontiue is text, not a boolean.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

public class DeliverEntity {


    public String deliverid;
    public String islockcontiue;

    public String getIslockcontiue() {
        return islockcontiue;
    }

    public void setIslockcontiue(String islockcontiue) {
        this.islockcontiue = islockcontiue;
    }

    public String getDeliverid() {
        return deliverid;
    }

    public void setDeliverid(String deliverid) {
        this.deliverid = deliverid;
    }
}
