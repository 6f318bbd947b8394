package com.nordenia.clouderpwms.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A draft (hang-up record) of one screen: its data as JSON, stored per operator, stock and draft
 * type (HangeTypeEnum index as text). Written and read through ComHangDataSaveHelper.
 */
@Entity
public class ComHangeRecordEntity {

    @Id(autoincrement = true)
    private Long id;

    /**
     * 仓库id
     */
    private String stockid;

    /**
     * 操作人(登录用户)id
     */
    private String operator;

    /**
     * 草稿类型, HangeTypeEnum的index
     */
    private String typeid;

    /**
     * 草稿数据(JSON)
     */
    private String draft;

    public ComHangeRecordEntity(Long id, String stockid, String operator, String typeid, String draft) {
        this.id = id;
        this.stockid = stockid;
        this.operator = operator;
        this.typeid = typeid;
        this.draft = draft;
    }

    public ComHangeRecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStockid() {
        return this.stockid;
    }

    public void setStockid(String stockid) {
        this.stockid = stockid;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getDraft() {
        return this.draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
