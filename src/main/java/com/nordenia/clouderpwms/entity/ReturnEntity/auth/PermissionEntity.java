/*
 * Stores sixteen independent boolean switches, each with a getter and setter that only read or
 * write it. No switch implies or overrides another, so a save flag can be true while its matching
 * view flag is false. All default to false, so an instance built without data reports every switch
 * off.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

public class PermissionEntity {
    /**
     * Every field name is all lower case, while most accessors use camel case, as with
     * otherinstockbillsave behind isOtherInStockBillSave. Anything that maps by field name and
     * anything that maps by accessor name see different spellings, so keep both in mind when
     * renaming.
     */
    private boolean assemblybillview;
    private boolean otherinstockbillsave;
    private boolean otheroutstockbillsave;
    private boolean othersalebillview;
    private boolean otherstockbillview;
    /**
     * The back bill switches are separate from the plain purchase bill switches below; setting one
     * pair leaves the other untouched.
     */
    private boolean purchasebackbillsave;
    private boolean purchasebackbillview;
    private boolean purchasebillsave;
    private boolean purchasebillview;
    private boolean purchaseorderlistview;
    private boolean salebackbillsave;
    private boolean salebackbillview;
    private boolean salebillsave;
    private boolean salebillview;
    private boolean saleorderlistview;
    /**
     * giftnocheck stands apart from the bill view and save pairs above; nothing in this class ties
     * it to them.
     */
    private boolean giftnocheck;

    /**
     * This accessor and the giftnocheck pair keep the lower-case field spelling after is and set,
     * unlike the camel-case accessors between them.
     */
    public boolean isAssemblybillview() {
        return assemblybillview;
    }

    public void setAssemblybillview(boolean assemblybillview) {
        this.assemblybillview = assemblybillview;
    }

    /**
     * Each getter returns its field unchanged, and each setter overwrites it with no check, so the
     * last call wins.
     */
    public boolean isOtherInStockBillSave() {
        return otherinstockbillsave;
    }

    public void setOtherInStockBillSave(boolean otherinstockbillsave) {
        this.otherinstockbillsave = otherinstockbillsave;
    }

    public boolean isOtherOutStockBillSave() {
        return otheroutstockbillsave;
    }

    public void setOtherOutStockBillSave(boolean otheroutstockbillsave) {
        this.otheroutstockbillsave = otheroutstockbillsave;
    }

    public boolean isOtherSaleBillView() {
        return othersalebillview;
    }

    public void setOtherSaleBillView(boolean othersalebillview) {
        this.othersalebillview = othersalebillview;
    }

    public boolean isOtherStockBillView() {
        return otherstockbillview;
    }

    public void setOtherStockBillView(boolean otherstockbillview) {
        this.otherstockbillview = otherstockbillview;
    }

    public boolean isPurchaseBackBillSave() {
        return purchasebackbillsave;
    }

    public void setPurchaseBackBillSave(boolean purchasebackbillsave) {
        this.purchasebackbillsave = purchasebackbillsave;
    }

    public boolean isPurchaseBackBillView() {
        return purchasebackbillview;
    }

    public void setPurchaseBackBillView(boolean purchasebackbillview) {
        this.purchasebackbillview = purchasebackbillview;
    }

    public boolean isPurchaseBillSave() {
        return purchasebillsave;
    }

    public void setPurchaseBillSave(boolean purchasebillsave) {
        this.purchasebillsave = purchasebillsave;
    }

    public boolean isPurchaseBillView() {
        return purchasebillview;
    }

    public void setPurchaseBillView(boolean purchasebillview) {
        this.purchasebillview = purchasebillview;
    }

    public boolean isPurchaseOrderListView() {
        return purchaseorderlistview;
    }

    public void setPurchaseOrderListView(boolean purchaseorderlistview) {
        this.purchaseorderlistview = purchaseorderlistview;
    }

    public boolean isSaleBackBillSave() {
        return salebackbillsave;
    }

    public void setSaleBackBillSave(boolean salebackbillsave) {
        this.salebackbillsave = salebackbillsave;
    }

    public boolean isSaleBackBillView() {
        return salebackbillview;
    }

    public void setSaleBackBillView(boolean salebackbillview) {
        this.salebackbillview = salebackbillview;
    }

    public boolean isSaleBillSave() {
        return salebillsave;
    }

    public void setSaleBillSave(boolean salebillsave) {
        this.salebillsave = salebillsave;
    }

    public boolean isSaleBillView() {
        return salebillview;
    }

    public void setSaleBillView(boolean salebillview) {
        this.salebillview = salebillview;
    }

    public boolean isSaleOrderListView() {
        return saleorderlistview;
    }

    public void setSaleOrderListView(boolean saleorderlistview) {
        this.saleorderlistview = saleorderlistview;
    }

    public boolean isGiftnocheck() {
        return giftnocheck;
    }

    public void setGiftnocheck(boolean giftnocheck) {
        this.giftnocheck = giftnocheck;
    }
}
