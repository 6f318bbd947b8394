/*
 * Pairs one ktypeid with a list of Relation entries, each naming one unitskuid and one shelfid,
 * behind plain accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

import java.util.List;

public class ClearGoodsShelfRequest {

    String ktypeid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    /**
     * Package-private and null until setDetails is called; the list is stored by reference, so
     * later changes the caller makes to it show up here.
     */
    List<Relation> details;


    public List<Relation> getDetails() {
        return details;
    }

    public void setDetails(List<Relation> details) {
        this.details = details;
    }


    public static class Relation {
        private String unitskuid;
        private String shelfid;

        public String getUnitskuid() {
            return unitskuid;
        }

        public void setUnitskuid(String unitskuid) {
            this.unitskuid = unitskuid;
        }

        public String getShelfid() {
            return shelfid;
        }

        public void setShelfid(String shelfid) {
            this.shelfid = shelfid;
        }

    }

}
