/*
 * Request for updating a pick wave. It pairs a pick id and a child pick id with the list of
 * PickOrderDetailEntity lines to apply. pickid is also a public field, while childpickid and
 * details are private and can only be reached through accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

import com.nordenia.clouderpwms.entity.PickOrderDetailEntity;

import java.util.List;

public class UpdateWaveEntity {

    public String pickid;

    private String childpickid;

    /**
     * The list reference is stored as given and returned as is, so changes made through it are
     * visible to the caller.
     */
    private List<PickOrderDetailEntity> details;

    public List<PickOrderDetailEntity> getDetails() {
        return details;
    }

    public void setDetails(List<PickOrderDetailEntity> details) {
        this.details = details;
    }

    public String getPickid() {
        return pickid;
    }

    public void setPickid(String pickid) {
        this.pickid = pickid;
    }

    public String getChildpickid() {
        return childpickid;
    }

    public void setChildpickid(String childpickid) {
        this.childpickid = childpickid;
    }
}
