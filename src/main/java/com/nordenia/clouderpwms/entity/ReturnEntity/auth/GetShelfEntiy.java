/*
 * Extends CommonResultEntity with a public Result list of ShelfEntity records.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetShelfEntiy  extends CommonResultEntity {

    public List<ShelfEntity> Result;
}
