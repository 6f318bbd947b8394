/*
 * One batch of a SKU on a storage cell. It holds the batch number, dates, current quantity, picked
 * amount and the quantity still to take down. Batch identity is decided by the batch number and
 * the two dates, read through null-to-empty getters. clone gives a field-by-field copy, so a batch
 * entry can be duplicated and adjusted without touching the original.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class CellBatchListEntity implements Cloneable {

    private String shelfid; //货位ID




    public String batchno; //批号
    public String producedate; //生产日期
    public String expirationdate; //过期日期
    /**
     * qty, picked and celloffcount are plain doubles with no check tying them together. Any
     * balance between them is kept by the code that sets them.
     */
    public double qty; //当前数量
    public double picked; //当前拣货数量
    public double celloffcount; //尚需下架数量
    private String skuid;//商品ID




    private boolean isOrignalBatch;

    public String getBatchno() {
        // A null batch number reads as the empty string. The date getters below do the same, which
        // equals relies on.
        return batchno == null ? "" : batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getProducedate() {
        return producedate == null ? "" : producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getExpirationdate() {
        return expirationdate == null ? "" : expirationdate;
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPicked() {
        return picked;
    }

    public void setPicked(double picked) {
        this.picked = picked;
    }

    public double getCelloffcount() {
        return celloffcount;
    }

    public void setCelloffcount(double celloffcount) {
        this.celloffcount = celloffcount;
    }

    public boolean isOrignalBatch() {
        return isOrignalBatch;
    }

    public void setOrignalBatch(boolean orignalBatch) {
        isOrignalBatch = orignalBatch;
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

    /**
     * Two entries match when batch number, produce date and expiration date match after null is
     * read as the empty string. Shelf, SKU, quantities and the original-batch flag are ignored.
     * For example, batchno null on one side and the empty string on the other still compare equal.
     * A non-CellBatchListEntity argument falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CellBatchListEntity){
            CellBatchListEntity cellBatchListEntity= (CellBatchListEntity) obj;
            return  getBatchno().equals(cellBatchListEntity.getBatchno()) &&
                    getProducedate().equals(cellBatchListEntity.getProducedate())&&
                    getExpirationdate().equals(cellBatchListEntity.getExpirationdate());
        }
        return super.equals(obj);

    }

    /**
     * Object.clone makes a shallow copy. Since every field is a primitive or a String, the copy's
     * quantities can change without affecting the source. Because the class implements Cloneable,
     * super.clone succeeds. The empty catch would leave null as the result only if it did not.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = null;
        try {
            o = super.clone();
        } catch (Exception e) {
        }
        return o;
    }
}
