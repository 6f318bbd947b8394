package com.nordenia.blueprinter.printTemplate;

import java.util.List;

/**
 * 蓝牙小票数据: a title, label/value rows, then a table whose columns are named by subTitles
 * (two or three) with one String[] per row in subDataList.
 */
public class BluePrintDataEntity {
    /**
     * 标题
     */
    private String title;
    /**
     * 表头行
     */
    private List<BluePrintDataItemEntity> dataItemList;
    /**
     * 明细列标题
     */
    private String[] subTitles;
    /**
     * 明细行
     */
    private List<String[]> subDataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BluePrintDataItemEntity> getDataItemList() {
        return dataItemList;
    }

    public void setDataItemList(List<BluePrintDataItemEntity> dataItemList) {
        this.dataItemList = dataItemList;
    }

    public String[] getSubTitles() {
        return subTitles;
    }

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }

    public List<String[]> getSubDataList() {
        return subDataList;
    }

    public void setSubDataList(List<String[]> subDataList) {
        this.subDataList = subDataList;
    }
}
