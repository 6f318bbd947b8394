/*
 * Groups the data of one pick record: a config name, a record time, a draft flag, bound work held
 * either as a list of route entries or as a list of pick-detail rows, the source pick detail, and
 * wave and child ids. It has only getters and setters, with nothing tying the fields to each
 * other.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;

import java.util.List;

public class PickHangeRecordEntity {
    /**
     * The capitalized field name differs from the parameter, so the setter assigns it without
     * this.
     */
    private String ConfigName;
    public String getConfigName() {
        return ConfigName;
    }

    public void setConfigName(String configName) {
        ConfigName = configName;
    }


    private String recodetime;
    public String getRecodetime() {
        return recodetime;
    }

    public void setRecodetime(String recodetime) {
        this.recodetime = recodetime;
    }

    /**
     * Public and also behind isDraft and setDraft; a new record starts as not a draft.
     */
    public boolean isDraft = false;

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    /**
     * 多个绑定作业[]
     */
    public List<PickRouteShowEntity> multshlefList;

    /**
     * Both bound-work lists stay null until their setters run.
     */
    public List<PickRouteShowEntity> getMultshlefList() {
        return multshlefList;
    }

    public void setMultshlefList(List<PickRouteShowEntity> multshlefList) {
        this.multshlefList = multshlefList;
    }

    /**
     * 单个绑定作业
     */
    public List<PickDetailReturnEntity> singleshlefList;


    public List<PickDetailReturnEntity> getSingleshlefList() {
        return singleshlefList;
    }

    public void setSingleshlefList(List<PickDetailReturnEntity> singleshlefList) {
        this.singleshlefList = singleshlefList;
    }

    /**
     * 原始单据
     */
    public PickDetailEntity oriderdetail;

    public PickDetailEntity getOriderdetail() {
        return oriderdetail;
    }

    public void setOriderdetail(PickDetailEntity oriderdetail) {
        this.oriderdetail = oriderdetail;
    }

    private String waveid;

    public String getWaveid() {
        return waveid;
    }

    public void setWaveid(String waveid) {
        this.waveid = waveid;
    }

    private String childid;

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }
}
