/*
 * Extends the shared SKU detail with receipt figures for one bill line: the billed quantity, the
 * quantity received this time, the quantity received so far, a unit rate, and serial and batch
 * lists. getSurplus works out what is still to be received from the inherited getQty() and these
 * fields, and caches it in surplus. getTotalBatchQty adds up the batch quantities.
 * ReceipBillDetailEntity reads totalReceived from each line to build its collected total.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

/**
 * 收货的商品详情
 */
public class ReceiptGoodsDetailEntity extends BaseSkuDetailEntity implements  Cloneable{

    private String vchcode;

    private String dlyorder;
    private String fullBarcode;

    private int sNEnabled;
    private List<SerialNumber> serialNOs;
    private List<Batch> batchNos;

    /**
     * Package-private, unlike the other quantity fields, yet exposed through public accessors.
     */
    double hadputQty;

    public int getOrdertag() {
        return ordertag;
    }

    public void setOrdertag(int ordertag) {
        this.ordertag = ordertag;
    }

    /**
     * Starts at -1 until setOrdertag assigns a value.
     */
    public int ordertag = -1;


    /**
     * 换算率
     */

    public double unitrate;


    public double getUnitrate() {
        return unitrate;
    }

    public void setUnitrate(double unitrate) {
        this.unitrate = unitrate;
    }

    /**
     * 单据数量
     */
    public double actualqty;

    public double getActualqty() {
        return actualqty;
    }

    public void setActualqty(double actualqty) {
        this.actualqty = actualqty;
    }

    /**
     * 本次收货数量
     */
    public double acutalReceived = 0;

    /**
     * 累计收货数量
     */
    public double totalReceived;

    /**
     * Works only as a cache: getSurplus recomputes and overwrites it on each call, and it has no
     * setter.
     */
    private double surplus = 0;


    public double getAcutalReceived() {
        return acutalReceived;
    }

    public void setAcutalReceived(double acutalReceived) {
        this.acutalReceived = acutalReceived;
    }

    public double getTotalReceived() {
        return totalReceived;
    }

    public void setTotalReceived(double totalReceived) {
        this.totalReceived = totalReceived;
    }

    /**
     * fastjson binds the key sNEnabled to the inherited SNEnabled (both setters name the same
     * property), so these accessors use that one value.
     */
    public int getsNEnabled() {
        return getSNEnabled();
    }

    public void setsNEnabled(int sNEnabled) {
        setSNEnabled(sNEnabled);
    }

    public List<SerialNumber> getSerialNOs() {
        return serialNOs;
    }

    public void setSerialNOs(List<SerialNumber> serialNOs) {
        this.serialNOs = serialNOs;
    }

    public List<Batch> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Batch> batchNos) {
        this.batchNos = batchNos;
    }

    public String getDlyorder() {
        return dlyorder;
    }

    public void setDlyorder(String dlyorder) {
        this.dlyorder = dlyorder;
    }

    public double getHadputQty() {
        return hadputQty;
    }

    public void setHadputQty(double hadputQty) {
        this.hadputQty = hadputQty;
    }

    /**
     * A null batch list gives 0, as does an empty one; otherwise each Batch.getQty() is added into
     * an int total.
     */
    public int getTotalBatchQty() {
        if (batchNos==null) return 0;
        int qty = 0;
        for (Batch item: batchNos
             ) {
            qty +=item.getQty();
        }
        return qty;
    }

    /**
     * When nothing has been received, the result is getQty() - actualqty with no floor, so qty 4
     * and actualqty 6 give -2. Otherwise totalReceived is also taken off and the result has a
     * floor of 0: qty 10, actualqty 4 and totalReceived 3 give 3, and totalReceived 8 gives 0.
     */
    public double getSurplus() {
        if (totalReceived == 0) {
            surplus = getQty() - actualqty;
        } else {
            if (getQty() - actualqty - totalReceived < 0) {
                surplus = 0;
            } else {
                surplus = getQty() - actualqty - totalReceived;
            }
        }

        return surplus;
    }

    public String getFullBarcode() {
        return fullBarcode;
    }

    public void setFullBarcode(String fullBarcode) {
        this.fullBarcode = fullBarcode;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    /**
     * Any exception from super.clone() is caught, and the method then returns null rather than
     * throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ReceiptGoodsDetailEntity goodsDetailEntity = null;
        try {
            goodsDetailEntity = (ReceiptGoodsDetailEntity) super.clone();
        } catch (Exception e) {

        }
        return goodsDetailEntity;
    }
}
