/*
 * Offers a single static check that treats a null list the same as an empty one.
 */
package com.nordenia.clouderpwms.utils.common;

import java.util.List;

/**
 * 目的：校验相关逻辑
 */

public class CheckHelper {


    public static boolean IsNullOrEmpty(List list){
        if (list == null || list.size() == 0){
            return true;
        }
        return false;
    }
}
