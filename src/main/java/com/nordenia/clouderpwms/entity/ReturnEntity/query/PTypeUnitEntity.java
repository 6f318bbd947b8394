/*
 * Groups a product ID with its list of unit entries, each carrying a unit name, barcode and rate.
 * Both fields stay null until set.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import java.util.List;

public class PTypeUnitEntity {

    private String ptypeID;//产品

    private List<PTypeUnitItemEntity> units;//不同条码

    public String getPtypeID() {
        return ptypeID;
    }

    public void setPtypeID(String ptypeID) {
        this.ptypeID = ptypeID;
    }

    public List<PTypeUnitItemEntity> getUnits() {
        return units;
    }

    public void setUnits(List<PTypeUnitItemEntity> units) {
        this.units = units;
    }


}
