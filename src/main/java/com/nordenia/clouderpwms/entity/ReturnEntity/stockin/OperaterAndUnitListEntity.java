/*
 * Carries two lists side by side: btypes of UnitEntity and etypes of OperatorEntity. Each is a
 * public field with a plain getter and setter, and nothing links one list to the other.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import java.util.List;

public class OperaterAndUnitListEntity {

    public List<UnitEntity> btypes;
    public List<OperatorEntity> etypes;

    public List<UnitEntity> getBtypes() {
        return btypes;
    }

    public void setBtypes(List<UnitEntity> btypes) {
        this.btypes = btypes;
    }


    public List<OperatorEntity> getEtypes() {
        return etypes;
    }

    public void setEtypes(List<OperatorEntity> etypes) {
        this.etypes = etypes;
    }
}
