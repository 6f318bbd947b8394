/*
 * Carries ktypeid, number and skulist, all strings. The nested SkulistBean describes one SKU line
 * and can be built from JSON. The outer class keeps skulist as raw text and does not convert it to
 * or from SkulistBean.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.replenish;

import com.google.gson.Gson;

public class ReplenishSubmit {

    private String ktypeid;
    private String number;
    private String skulist;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSkulist() {
        return skulist;
    }

    public void setSkulist(String skulist) {
        this.skulist = skulist;
    }


    /**
     * Static and nested, so it can be built and parsed without an outer instance.
     */
    public static class SkulistBean {

        private String shelfid;
        private String skuid;
        private String unitskuid;
        private double assqty;

        /**
         * Creates a new Gson on each call and maps JSON keys to the exact field names. Missing
         * keys leave the strings null and assqty at 0.0, and malformed JSON makes Gson throw.
         */
        public static SkulistBean objectFromData(String str) {

            return new Gson().fromJson(str, SkulistBean.class);
        }

        public String getShelfid() {
            return shelfid;
        }

        public void setShelfid(String shelfid) {
            this.shelfid = shelfid;
        }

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

        public double getAssqty() {
            return assqty;
        }

        public void setAssqty(double assqty) {
            this.assqty = assqty;
        }
    }

}
