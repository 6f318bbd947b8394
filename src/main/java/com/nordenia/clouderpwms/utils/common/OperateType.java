/*
 * Holds PickSecond, a static int that is not final and can be reassigned.
 */
package com.nordenia.clouderpwms.utils.common;

/**
 * 单据类型
 */
public class OperateType {

    public static int PickSecond = 147;

}
