package com.nordenia.clouderpwms.entity.RequestEntity;

/**
 * keylist is a single public String, so callers may set it directly or through setKeylist.
 */
public class AbandonWaveReqEntity {
    public String keylist;

    public String getKeylist() {
        return keylist;
    }

    public void setKeylist(String keylist) {
        this.keylist = keylist;
    }
}
