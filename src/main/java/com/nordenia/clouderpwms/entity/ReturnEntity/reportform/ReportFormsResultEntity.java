/*
 * Wraps a ReportFormReturnEntity in a Result field and, unlike several wrappers here, does not
 * extend CommonResultEntity.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.reportform;

public class ReportFormsResultEntity {

    public ReportFormReturnEntity Result;
}
