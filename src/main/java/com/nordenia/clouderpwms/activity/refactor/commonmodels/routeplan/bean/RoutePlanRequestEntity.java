/*
 * Plain request holder for routeplanning: each setter stores its value as given, with no checks or
 * conversion, so whoever fills the bean must already have encoded every field, such as the JSON
 * sku array, the comma-joined shelf areas and the numeric kind code.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

/**
 * Request bean for routeplanning, filled by RoutePlanModel.
 */
public class RoutePlanRequestEntity {
    /**
     * 仓库ID
     */
    private String ktypeid;
    /**
     * 策略类型, see PlanKindEnums
     */
    private int kind;
    /**
     * 单据类型
     */
    private String source;
    /**
     * 单据id
     */
    private String sourceid;
    /**
     * 单据编号
     */
    private String sourcenumber;
    /**
     * 货架区域, comma-joined
     */
    private String shelfarea;
    /**
     * sku列表, a JSON array of RoutePlanBaseSkuEntity
     */
    private String skulist;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public int getKind() {
        return kind;
    }

    /**
     * kind holds the int code, not the enum: for a picking route
     * setKind(PlanKindEnums.PutDown.getValue()) stores 1, and a bean whose kind is never set keeps
     * 0, the PutIn code.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getSourcenumber() {
        return sourcenumber;
    }

    public void setSourcenumber(String sourcenumber) {
        this.sourcenumber = sourcenumber;
    }

    public String getShelfarea() {
        return shelfarea;
    }

    /**
     * Two areas "A1" and "B2" must arrive here as the one string "A1,B2"; the bean neither joins
     * nor splits them.
     */
    public void setShelfarea(String shelfarea) {
        this.shelfarea = shelfarea;
    }

    public String getSkulist() {
        return skulist;
    }

    public void setSkulist(String skulist) {
        this.skulist = skulist;
    }
}
