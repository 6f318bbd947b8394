/*
 * String codes for shelf location types; GetShelfType hands several codes to StringUtils.join with
 * a comma separator to build a multi-type value.
 */
package com.nordenia.clouderpwms.entity.enums;

import com.nordenia.clouderpwms.utils.common.StringUtils;

/**
 * WMS库存货位的类型(多选时以逗号分隔)
 */
public class ShelfTypeEnum {
    public static String ALL = "";
    public static String Area = "1";
    public static String JiaArea = "2";
    public static String ShelfArea = "3";
    public static String Container = "4";

    public static String GetShelfType(String[] list) {
        return StringUtils.join(list, ",");
    }
}
