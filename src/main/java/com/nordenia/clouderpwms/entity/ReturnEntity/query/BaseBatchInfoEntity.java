/*
 * Holds one batch's identity (batch number, production date and expiry date) plus its stock,
 * reserved and input quantities as doubles. The three text getters turn null into an empty string,
 * so equals and hashCode can call them without null checks. Only identity decides equality: two
 * batches with the same three strings are equal whatever their quantities, so they collapse into
 * one entry in hash sets and as map keys.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

public class BaseBatchInfoEntity {
    private String batchNo;
    private String produceDate;
    private String expirationDate;
    private double qty;
    private double unitQty;
    private double reserveQty;
    private double reserveUnitQty;
    private double inputQty;

    /**
     * A null batch number and an empty one read the same here, so they also compare as equal.
     */
    public String getBatchNo() {
        return batchNo == null ? "" : batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getProduceDate() {
        return produceDate == null ? "" : produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getExpirationDate() {
        return expirationDate == null ? "" : expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getUnitQty() {
        return unitQty;
    }

    public void setUnitQty(double unitQty) {
        this.unitQty = unitQty;
    }

    public double getReserveQty() {
        return reserveQty;
    }

    public void setReserveQty(double reserveQty) {
        this.reserveQty = reserveQty;
    }

    public double getReserveUnitQty() {
        return reserveUnitQty;
    }

    public void setReserveUnitQty(double reserveUnitQty) {
        this.reserveUnitQty = reserveUnitQty;
    }

    public double getInputQty() {
        return inputQty;
    }

    public void setInputQty(double inputQty) {
        this.inputQty = inputQty;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the three identity strings and ignores all quantity fields. Null and
        // objects of other types fail the instanceof test and fall to Object's identity check,
        // which returns false for them.
        if (obj instanceof BaseBatchInfoEntity) {
            BaseBatchInfoEntity baseBatchInfoEntity = (BaseBatchInfoEntity) obj;
            return this.getBatchNo().equals(baseBatchInfoEntity.getBatchNo()) && this.getProduceDate().equals(baseBatchInfoEntity.getProduceDate()) && this.getExpirationDate().equals(baseBatchInfoEntity.getExpirationDate());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three strings that equals compares, using the usual 31 multiplier, so
        // equal batches always get equal hash codes.
        int result = getBatchNo().hashCode();
        result = 31 * result + getProduceDate().hashCode();
        result = 31 * result + getExpirationDate().hashCode();
        return result;
    }
}
