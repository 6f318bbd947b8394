/*
 * Pairs a shelf ID and a base-unit SKU ID with a quantity, as three plain fields.
 */
package com.nordenia.clouderpwms.entity.base;

public class ShelfSkuPickEntity {
    private String shelfID;
    private String baseUnitSkuID;
    /**
     * A long, so only whole counts fit; casting a double quantity to it drops the fraction, so 2.7
     * becomes 2.
     */
    private long baseUnitSkuQty;

    public String getShelfID() {
        return shelfID;
    }

    public void setShelfID(String shelfID) {
        this.shelfID = shelfID;
    }

    public String getBaseUnitSkuID() {
        return baseUnitSkuID;
    }

    public void setBaseUnitSkuID(String baseUnitSkuID) {
        this.baseUnitSkuID = baseUnitSkuID;
    }

    public long getBaseUnitSkuQty() {
        return baseUnitSkuQty;
    }

    public void setBaseUnitSkuQty(long baseUnitSkuQty) {
        this.baseUnitSkuQty = baseUnitSkuQty;
    }
}
