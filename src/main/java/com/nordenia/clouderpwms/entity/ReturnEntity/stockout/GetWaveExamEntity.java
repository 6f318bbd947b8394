/*
 * Extends CommonResultEntity with one WaveExamFailEntity carried in the public Result field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetWaveExamEntity extends CommonResultEntity {
    public WaveExamFailEntity Result;
}
