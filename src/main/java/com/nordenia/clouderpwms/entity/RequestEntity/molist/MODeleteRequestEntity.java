/*
 * Holds the list of vchcodes a delete request applies to. The list is null until set and is
 * returned as the same object.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.molist;

import java.util.List;

public class MODeleteRequestEntity {

    /**
     * vchcodes : string
     */

    private List<String> vchcodes;

    public List<String> getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(List<String> vchcodes) {
        this.vchcodes = vchcodes;
    }
}
