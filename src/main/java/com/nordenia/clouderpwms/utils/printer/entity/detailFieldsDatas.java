package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * One detail column of a RWX print: shown name, data field, caption and column width.
 */
public class detailFieldsDatas {
    public String name;
    public String dataField;
    public String caption;
    public long columnWidth;
}
