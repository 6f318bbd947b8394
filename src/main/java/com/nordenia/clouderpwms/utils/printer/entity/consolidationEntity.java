package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * 集包地: code and name.
 */
public class consolidationEntity {
    public String code;
    public String name;
}
