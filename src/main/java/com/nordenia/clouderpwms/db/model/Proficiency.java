/*
 * Plain entity holding one user's pick settings as one row of PROFICIENCY. ProficiencyDao builds
 * it through the all-fields constructor, or fills it through the setters when refreshing an
 * existing object.
 */
package com.nordenia.clouderpwms.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Per-user pick settings kept on the device (熟练度设置): novice/expert, pick mode, single-item
 * pick mode, collect pick by batch, and goods-check fill mode. Copied into the login info on
 * login (Common.updateLoginInfo).
 */
@Entity
public class Proficiency {

    /**
     * Stays null until the row is inserted: an unset id lets SQLite choose the row id, which the
     * DAO then writes back here.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 拣货方式
     */
    private String pickType;

    /**
     * 单品拣货方式
     */
    private String singlePickType;

    /**
     * 是否熟练模式
     */
    private boolean proficiency;

    /**
     * 商品盘点是否货位、商品码全填写
     */
    private boolean fillCheck;

    /**
     * 汇总拣货是否按批次
     */
    private boolean collectPickBatch;

    /**
     * The argument order must match Properties ordinals 0 to 6, because ProficiencyDao.readEntity
     * passes cursor values in exactly this order.
     */
    public Proficiency(Long id, String userId, String pickType, String singlePickType, boolean proficiency, boolean fillCheck, boolean collectPickBatch) {
        this.id = id;
        this.userId = userId;
        this.pickType = pickType;
        this.singlePickType = singlePickType;
        this.proficiency = proficiency;
        this.fillCheck = fillCheck;
        this.collectPickBatch = collectPickBatch;
    }

    /**
     * Lets a caller build the object field by field, for example before a first insert while id is
     * still null.
     */
    public Proficiency() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPickType() {
        return this.pickType;
    }

    public void setPickType(String pickType) {
        this.pickType = pickType;
    }

    public String getSinglePickType() {
        return this.singlePickType;
    }

    public void setSinglePickType(String singlePickType) {
        this.singlePickType = singlePickType;
    }

    /**
     * The boolean getters use the get prefix, and ProficiencyDao calls these exact names when
     * binding 1 or 0.
     */
    public boolean getProficiency() {
        return this.proficiency;
    }

    public void setProficiency(boolean proficiency) {
        this.proficiency = proficiency;
    }

    public boolean getFillCheck() {
        return this.fillCheck;
    }

    public void setFillCheck(boolean fillCheck) {
        this.fillCheck = fillCheck;
    }

    public boolean getCollectPickBatch() {
        return this.collectPickBatch;
    }

    public void setCollectPickBatch(boolean collectPickBatch) {
        this.collectPickBatch = collectPickBatch;
    }
}
