/*
 * Plain holder for one "title:data" pair; BluePrintDataEntity keeps a list of them as the ticket's
 * label/value rows.
 */
package com.nordenia.blueprinter.printTemplate;

/**
 * 一行 "标题:数据"
 */
public class BluePrintDataItemEntity {
    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
