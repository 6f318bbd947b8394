/*
 * Holds serialNOs as one String rather than a list, together with kTypeId, behind accessors whose
 * names keep the lower-case k, as in getkTypeId.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

public class DeleteSerialNumberRequest {
    private String serialNOs;
    private String kTypeId;

    public String getkTypeId() {
        return kTypeId;
    }

    public void setkTypeId(String kTypeId) {
        this.kTypeId = kTypeId;
    }

    public String getSerialNOs() {
        return serialNOs;
    }

    public void setSerialNOs(String serialNOs) {
        this.serialNOs = serialNOs;
    }
}
