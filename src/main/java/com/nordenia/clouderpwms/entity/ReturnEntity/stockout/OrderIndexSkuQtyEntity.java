/*
 * Tracks one SKU's picking progress for an order index at one shelf: the target qty, the amount
 * picked so far and the off-shelf count. It keeps the client's batch list alongside the list the
 * server returned. Identity rests on OrderIndex, skuid and shelfid, which equals and hashCode both
 * use, so instances can act as keys in hash sets and maps while the quantity fields never affect
 * equality. isPickedDone compares qty with picked, and clone gives a shallow copy.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;

import java.util.List;

//出库单对应的Index信息
public class OrderIndexSkuQtyEntity implements Cloneable {
    /**
     * One of the three key fields; together with skuid and shelfid it decides equals and hashCode.
     */
    public String OrderIndex;
    public String skuid; //商品ID
    public List<CellBatchListEntity> batchlist;  //客户机的批次
    public List<CellBatchListEntity> originalbatchlist;  //服务器端返回的拣货信息
    public double qty;   //拣货量
    public double picked;//已拣多少
    public double offCount; //下架数量
    public String shelfid; //货位ID

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public double getOffCount() {
        return offCount;
    }

    public void setOffCount(double offCount) {
        this.offCount = offCount;
    }

    /**
     * Exact double comparison, so qty 5.0 with picked 5.0 is done, but picked 4.999 is not, and
     * neither is an overshoot to 6.0.
     */
    public boolean isPickedDone() {
        return qty == picked;
    }

    public double getPicked() {
        return picked;
    }

    public void setPicked(double picked) {
        this.picked = picked;
    }


    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public List<CellBatchListEntity> getBatchlist() {
        return batchlist;
    }

    public void setBatchlist(List<CellBatchListEntity> batchlist) {
        this.batchlist = batchlist;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public List<CellBatchListEntity> getOriginalbatchlist() {
        return originalbatchlist;
    }

    public void setOriginalbatchlist(List<CellBatchListEntity> originalbatchlist) {
        this.originalbatchlist = originalbatchlist;
    }

    //重写OrderIndexSkuQtyEntity equals方法
    @Override
    public boolean equals(Object OrderIndexSkuQtyEntity) {
        if (OrderIndexSkuQtyEntity instanceof OrderIndexSkuQtyEntity) {
            OrderIndexSkuQtyEntity obj = (OrderIndexSkuQtyEntity) OrderIndexSkuQtyEntity;
            // Two entries are equal when order index, SKU id and shelf id all match, whatever
            // their quantities or batch lists hold.
            return this.OrderIndex.equals(obj.OrderIndex) && this.skuid.equals(obj.getSkuid())
                    && this.shelfid.equals(obj.getShelfid());
        } else {
            // Reached for null or any other type; Object's identity check then returns false.
            return super.equals(OrderIndexSkuQtyEntity);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, with a null field contributing 0, so equal
        // entries land in the same hash bucket.
        int result = OrderIndex != null ? OrderIndex.hashCode() : 0;
        result = 31 * result + (skuid != null ? skuid.hashCode() : 0);
        result = 31 * result + (shelfid != null ? shelfid.hashCode() : 0);
        return result;
    }

    //重写clone方法
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = null;
        try {
            // Object.clone copies fields one by one, so the clone shares the batchlist and
            // originalbatchlist instances with the original; if it throws, the exception is
            // swallowed and null is returned.
            o = super.clone();
        } catch (Exception e) {

        }

        return o;
    }


}
