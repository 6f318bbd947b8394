/*
 * Adds a BarcodeQueryEntity Result to the inherited Code and Msg.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.weight;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetBarcodeQueryEntity extends CommonResultEntity {
    public BarcodeQueryEntity Result;
}
