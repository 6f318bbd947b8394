/*
 * Groups a freight code, a haveCainiao text value and two lists, one of template entries and one
 * of network entries. The fields are public alongside plain accessors. Both lists are stored and
 * returned as given, so each stays null until it is set.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

import java.util.List;

public class TempEntity {
    /**
     * 物流公司
     */
    public String freightcode;
    /**
     * 是否开通菜鸟
     */
    public String haveCainiao;
    /**
     * 打印机模板
     */
    public List<TempListEntity> templatelist;
    /**
     * 菜鸟网点
     */
    public List<NetworkListEntity> networklist;

    public String getFreightcode() {
        return freightcode;
    }

    public void setFreightcode(String freightcode) {
        this.freightcode = freightcode;
    }

    public List<TempListEntity> getTemplatelist() {
        return templatelist;
    }

    public void setTemplatelist(List<TempListEntity> templatelist) {
        this.templatelist = templatelist;
    }

    public String getHaveCainiao() {
        return haveCainiao;
    }

    public void setHaveCainiao(String haveCainiao) {
        this.haveCainiao = haveCainiao;
    }

    public List<NetworkListEntity> getNetworklist() {
        return networklist;
    }

    public void setNetworklist(List<NetworkListEntity> networklist) {
        this.networklist = networklist;
    }
}
