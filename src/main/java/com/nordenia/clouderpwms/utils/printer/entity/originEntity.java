package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * 始发网点: code and name.
 */
public class originEntity {
    public String code;
    public String name;
}
