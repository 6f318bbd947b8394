/*
 * Plain result holder with public code, message and result fields, all strings.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class ResultEntity {
    public String Code;
    public String Msg;
    public String Result;
}
