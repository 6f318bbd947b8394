/*
 * Request body holding one vchcodes string, reachable both as a public field and through its
 * getter and setter.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockin;

public class CreatReceipTaskRequestEntity {
    public String vchcodes;


    public String getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(String vchcodes) {
        this.vchcodes = vchcodes;
    }
}
