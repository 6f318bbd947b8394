/*
 * Describes one SKU placement: item, packaging units, quantity, batch, dates and the shelf that
 * holds it, plus a list of unit rates. The batch and date getters never return null: batch falls
 * back to an empty string, and each date is returned through TimeUtils.getSimpleDateString when
 * present and as an empty string when not.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.List;

public class RoutePlanResponseSkuEntity {
    /**
     * batchNo : 批次
     * producedate : 生产日期
     * expirationdate : 有效日期
     * skuid : 货品ID
     * unitskuid
     * baseunitskuid
     * unitqty : 数量
     * shelfid : 货位
     * shelffullname : 货位名称
     * shelfarea
     * unitinfos
     */

    private String batchNo;
    /**
     * Stored as given; the getter, not the setter, applies the date conversion, so the raw text
     * stays in the field.
     */
    private String producedate;
    private String expirationdate;
    private String skuid;
    private String unitskuid;
    /**
     * Held separately from unitskuid; neither field is checked against unitinfos here.
     */
    private String baseunitskuid;
    private double unitqty;
    private String shelfid;
    private String shelffullname;
    private String shelfarea;
    /**
     * Per-unit rate entries for this SKU; null until set, and the getter hands back the same list
     * reference it holds.
     */
    private List<UnitRateEntity> unitinfos;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getShelffullname() {
        return shelffullname;
    }

    public void setShelffullname(String shelffullname) {
        this.shelffullname = shelffullname;
    }

    public String getBatchNo() {
        return batchNo == null ? "" : batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getExpirationdate() {
        // The null check comes first, so TimeUtils is only called with a non-null string; an empty
        // stored string still goes through the conversion.
        return expirationdate == null ? "" : TimeUtils.getSimpleDateString(expirationdate);
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public String getProducedate() {
        return producedate == null ? "" : TimeUtils.getSimpleDateString(producedate);
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getShelfarea() {
        return shelfarea;
    }

    public void setShelfarea(String shelfarea) {
        this.shelfarea = shelfarea;
    }

    public String getBaseunitskuid() {
        return baseunitskuid;
    }

    public void setBaseunitskuid(String baseunitskuid) {
        this.baseunitskuid = baseunitskuid;
    }

    public List<UnitRateEntity> getUnitinfos() {
        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }
}
