/*
 * Holds a list of VchTypeEntity items in the public VchTypes field, also reachable through its
 * getter and setter.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import java.util.List;

public class VchTypeListEntity {
    public List<VchTypeEntity> VchTypes;

    public List<VchTypeEntity> getVchTypes() {
        return VchTypes;
    }

    public void setVchTypes(List<VchTypeEntity> vchTypes) {
        VchTypes = vchTypes;
    }
}
