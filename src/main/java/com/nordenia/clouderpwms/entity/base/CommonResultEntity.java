/*
 * Shared response base: public Code and Msg strings that subclasses extend with a Result.
 */
package com.nordenia.clouderpwms.entity.base;

public class CommonResultEntity {
    public String Code;
    public String Msg;
}
