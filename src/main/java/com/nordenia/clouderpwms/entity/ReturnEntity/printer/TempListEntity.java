package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

/**
 * 打印模板. type "5" is a CaiNiao template; any other type prints on the RWX print manager.
 */
public class TempListEntity {
    /**
     * 模板id
     */
    private String id;
    /**
     * 模板名称
     */
    private String name;
    /**
     * 模板类型
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
