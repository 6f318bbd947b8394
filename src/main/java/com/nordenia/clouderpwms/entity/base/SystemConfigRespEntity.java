/*
 * Response wrapper: inherited Code and Msg plus a SystemConfigEntity Result.
 */
package com.nordenia.clouderpwms.entity.base;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;

public class SystemConfigRespEntity extends CommonResultEntity{
    public SystemConfigEntity Result;
}
