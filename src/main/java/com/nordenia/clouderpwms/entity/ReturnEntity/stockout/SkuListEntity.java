/*
 * Extends BaseSkuDetailEntity with picking data for one SKU line: its batch list, the actual
 * picked amount, a surplus count and the shelves (goods) that hold it. getRouteCount derives the
 * total shelf quantity from goods and stores it in routeCount. equals treats two entries as the
 * same when base unit SKU id, batch number, produce date and expiration date all match.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

//商品条码和id  属性：skuId, batchNo, produceDate, expirationDate
public class SkuListEntity extends BaseSkuDetailEntity {

    private List<CellBatchListEntity> batchList;//该商品的批次信息

    private double acutualpick;        //实拣多少

    /**
     * Starts at 0 and changes only through setSurplus.
     */
    public long surplus = 0;

    public long getSurplus() {
        return surplus;
    }

    public void setSurplus(long surplus) {
        this.surplus = surplus;
    }

    //各货位数量之和
    public int getRouteCount() {
        // Recomputed on every call and written back into routeCount: goods with unitqty 3 and 5
        // give 8, and null or empty goods give 0.
        routeCount = 0;
        if (goods != null) {
            for (ShelfIdGoodsEntity list : goods) {
                routeCount += list.getUnitqty();
            }
        }
        return routeCount;
    }

    public List<ShelfIdGoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<ShelfIdGoodsEntity> goods) {
        this.goods = goods;
    }

    /**
     * A value set here is overwritten the next time getRouteCount runs.
     */
    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }

    public int routeCount;

    public List<ShelfIdGoodsEntity> goods;

    public double getAcutualpick() {
        return acutualpick;
    }

    public void setAcutualpick(double acutualpick) {
        this.acutualpick = acutualpick;
    }


    public List<CellBatchListEntity> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<CellBatchListEntity> batchList) {
        this.batchList = batchList;
    }

    //重写SkuListEntity equals方法
    @Override
    public boolean equals(Object SkuListEntity) {
        if (SkuListEntity instanceof SkuListEntity) {
            SkuListEntity obj = (SkuListEntity) SkuListEntity;
            // Matches on four base fields only, so differing batch lists, actual pick amounts or
            // surplus values do not break equality.
            return getBaseunitskuid().equals(obj.getBaseunitskuid()) && getBatchno().equals(obj.getBatchno())
                    && getProducedate().equals(obj.getProducedate())
                    && getExpirationdate().equals(obj.getExpirationdate());
        } else {
            return super.equals(SkuListEntity);
        }
    }


}
