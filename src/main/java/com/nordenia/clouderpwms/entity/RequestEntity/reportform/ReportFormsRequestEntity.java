/*
 * Request body with a single public ktypeid string, also reachable through accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.reportform;

public class ReportFormsRequestEntity {

    public String ktypeid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }
}
