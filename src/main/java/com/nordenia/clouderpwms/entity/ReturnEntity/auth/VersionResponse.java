/*
 * Extends CommonResultEntity with one public VersionResponseEntity field named Result.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class VersionResponse extends CommonResultEntity {

    public VersionResponseEntity Result;

}
