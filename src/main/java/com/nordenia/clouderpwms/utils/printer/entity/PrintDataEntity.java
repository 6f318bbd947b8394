/*
 * A public holder that pairs a list of ResultEntity items with the result, Tempname and
 * printername Strings.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

import java.util.List;

public class PrintDataEntity {
    public List<ResultEntity> resultEntity;
    public String result;
    public String Tempname;
    public String printername;
}
