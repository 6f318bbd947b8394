/*
 * Describes one column of a child table on a printed report. It holds the column's name and
 * caption, the data field it reads, its width, text size, alignments, footer, column type, decimal
 * settings, replacement text and group name. The constructor fills name, caption, data field and
 * width. Every other property keeps its Java default, 0 for ints and null for strings, until its
 * setter is called.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

/**
 * 描述：子表
 */
public class DetailFieldEntity {
    /**
     * 字段名
     */
    private String name;
    /**
     * 字段标题
     */
    private String caption;
    /**
     * 数据字段
     */
    private String dataField;

    /**
     * 列宽
     */
    private int columnWidth;

    /**
     * 文本大小
     */
    private int size;
    /**
     * 表头对齐方式
     */
    private String headerAlign;
    /**
     * 文本对齐方式
     */
    private String textAlign;
    /**
     * Null until setFooter is called; the constructor does not touch it.
     */
    private String footer;
    /**
     * 列类型
     */
    private String columnType;
    /**
     * 小数位
     */
    private int decimalDigits;
    /**
     * Kept apart from decimalDigits and set on its own; both start at 0.
     */
    private int decimalScale;
    /**
     * 替换文本
     */
    private String replaceText;
    /**
     * Null until setGroupName is called.
     */
    private String groupName;

    /**
     * 构造函数
     *
     * @param name        子表字段标题
     * @param dataField   子表存储字段
     * @param columnWidth 子表要打印字段占用宽度
     */
    public DetailFieldEntity(String name, String dataField, int columnWidth) {
        this.name = name;
        // The caption starts equal to the name. For example, new DetailFieldEntity("Qty", "qty",
        // 800) gives name and caption "Qty", dataField "qty" and width 800.
        this.caption = name;
        this.dataField = dataField;
        this.columnWidth = columnWidth;
    }


    public String getName() {
        return name;
    }

    /**
     * Changes only name. The caption keeps the value copied at construction, so a caller renaming
     * a column must also call setCaption if the caption should follow.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDataField() {
        return dataField;
    }

    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    /**
     * size is separate from columnWidth. The constructor sets only the width, so size stays 0
     * until setSize is called.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public String getHeaderAlign() {
        return headerAlign;
    }

    public void setHeaderAlign(String headerAlign) {
        this.headerAlign = headerAlign;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public int getDecimalScale() {
        return decimalScale;
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
