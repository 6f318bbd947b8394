/*
 * Response adding a Result list of PickDetailReturnEntity to the common result fields, exposed
 * both publicly and through accessors.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetPickDetailReturnEntity extends CommonResultEntity {

    public List<PickDetailReturnEntity> Result;

    public List<PickDetailReturnEntity> getResult() {
        return Result;
    }

    public void setResult(List<PickDetailReturnEntity> result) {
        Result = result;
    }
}
