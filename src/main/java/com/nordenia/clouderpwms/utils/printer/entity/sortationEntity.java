package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * 大头笔 (sortation mark).
 */
public class sortationEntity {
    public String name;
}
