/*
 * Wraps one TaskIdEntity in a public Result field, with no base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class GetTaskIdEntity {
    public TaskIdEntity Result;
}
