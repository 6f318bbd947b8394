package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

/**
 * 收货单筛选条件的一项 (往来单位、收货状态或经手人). isShow marks the item as selected in the
 * filter drawer.
 */
public class recipientItem {
    public long id;
    public String name;
    public boolean isShow;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
