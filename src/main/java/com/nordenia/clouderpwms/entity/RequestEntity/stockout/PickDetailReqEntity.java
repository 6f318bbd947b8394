package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

/**
 * Body of "routeplan.get": the pick route of one wave in one stock. source is the bill source
 * type ("1010" = stock-out wave) and sourceid the (child) wave id.
 */
public class PickDetailReqEntity {
    private String ktypeid;
    private String source;
    private String sourceid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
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
}
