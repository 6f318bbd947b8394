/*
 * Pairs one vchcodes string with a ReturnShelfStatus code for a status update. Unlike
 * MODeleteRequestEntity, vchcodes here is a single String rather than a list.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf;

public class UpdateStatusRequest {
    /**
     * vchcodes : string
     * ReturnShelfStatus : 0
     */

    String vchcodes;
    /**
     * An int, so it reads 0 if never set, the same value the sample above shows.
     */
    int ReturnShelfStatus;

    public String getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(String vchcodes) {
        this.vchcodes = vchcodes;
    }

    public int getReturnShelfStatus() {
        return ReturnShelfStatus;
    }

    public void setReturnShelfStatus(int returnShelfStatus) {
        this.ReturnShelfStatus = returnShelfStatus;
    }
}
