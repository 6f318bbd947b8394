package com.nordenia.clouderpwms.entity.enums;

/**
 * How UnitRateHelper.getFullUnitRate writes a quantity split into units: plain ("2箱1个") or in
 * brackets ("(2箱1个)").
 */
public enum FullUnitFormatTypeEnum {
    /**
     * 不加括号
     */
    Normal,
    /**
     * 加括号
     */
    Brackets
}
