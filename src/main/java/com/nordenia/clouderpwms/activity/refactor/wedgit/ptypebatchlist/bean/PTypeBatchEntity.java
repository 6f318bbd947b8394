/*
 * Holds one stock batch of a goods item as listed on the batch selection page. It adds to the
 * inherited batch data the SKU and shelf, the quantity being entered, the replenishment task
 * reserve, the base-unit SKU and an edit flag. Two entries count as the same batch when batch
 * number, production date and expiration date all match. clone copies an entry through super.clone
 * for use in working lists.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;

public class PTypeBatchEntity extends BaseBatchInfoEntity implements Cloneable{
    private String skuID;
    private String shelfID;
    //当前输入的商品数量
    double hadPutQty;
    //补货当前任务的预留数
    private double replenishTaskReserveQty;
    private int protectdays;
    private int orderfield;
    private String detailid;
    //商品基本单位id
    private String unitSkuID;
    //是否可编辑
    private boolean canInput=true;

    public boolean getCanInput() {
        return canInput;
    }

    public void setCanInput(boolean canInput) {
        this.canInput = canInput;
    }

    public double getReplenishTaskReserveQty() {
        return replenishTaskReserveQty;
    }

    public void setReplenishTaskReserveQty(double replenishTaskReserveQty) {
        this.replenishTaskReserveQty = replenishTaskReserveQty;
    }

    public String getShelfID() {
        return shelfID;
    }

    public void setShelfID(String shelfID) {
        this.shelfID = shelfID;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getUnitSkuID() {
        return unitSkuID;
    }

    public void setUnitSkuID(String unitSkuID) {
        this.unitSkuID = unitSkuID;
    }

    public int getProtectdays() {
        return protectdays;
    }

    public double getHadPutQty() {
        return hadPutQty;
    }

    public void setHadPutQty(double hadPutQty) {
        this.hadPutQty = hadPutQty;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public int getOrderfield() {
        return orderfield;
    }

    public void setOrderfield(int orderfield) {
        this.orderfield = orderfield;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PTypeBatchEntity) {
            PTypeBatchEntity p = (PTypeBatchEntity) obj;
            // Calls equals() on this entry's own values, so a null batch number, production date
            // or expiration date on this side throws NullPointerException, while a null on the
            // other side just yields false.
            return super.getBatchNo().equals(p.getBatchNo()) && super.getProduceDate().equals(p.getProduceDate()) && super.getExpirationDate().equals(p.getExpirationDate());


        }
        // Objects of any other type fall through to the inherited equality check.
        return super.equals(obj);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PTypeBatchEntity obj = null;
        try {
            // If the superclass clone throws, the exception is dropped and null is returned, so
            // callers must check the result for null rather than catch an exception.
            obj= (PTypeBatchEntity) super.clone();
        } catch (Exception e) {
        }
        return obj;
    }
}
