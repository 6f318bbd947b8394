/*
 * Carries a single string, keylist, readable either as a public field or through its getter and
 * setter.
 */
package com.nordenia.clouderpwms.entity;

public class AbandonWaveReqEntity {
    public String keylist;

    public String getKeylist() {
        return keylist;
    }

    public void setKeylist(String keylist) {
        this.keylist = keylist;
    }
}
