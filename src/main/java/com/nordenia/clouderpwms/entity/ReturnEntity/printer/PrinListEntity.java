/*
 * Holds one printer's name, as listed in a getPrinters reply.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

/**
 * 菜鸟打印组件的一台打印机
 */
public class PrinListEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
