/*
 * Response holding a list of PTypeBatchEntity batches under Result, reached only through its
 * getter and setter.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;

import java.util.List;

public class GetBatchEntity {

    private List<PTypeBatchEntity> Result;

    public List<PTypeBatchEntity> getResult() {
        return Result;
    }

    public void setResult(List<PTypeBatchEntity> result) {
        Result = result;
    }
}
