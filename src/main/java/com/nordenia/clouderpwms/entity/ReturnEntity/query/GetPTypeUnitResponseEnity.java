/*
 * Response wrapper that adds a list of PTypeUnitEntity records, each a product with its units, to
 * the common result fields.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetPTypeUnitResponseEnity extends CommonResultEntity {
    private List<PTypeUnitEntity> result;

    public List<PTypeUnitEntity> getResult() {
        return result;
    }

    public void setResult(List<PTypeUnitEntity> result) {
        this.result = result;
    }
}
