/*
 * Carries what the batch selection page needs for one goods item on one shelf: display info, page
 * type, unit data and the list of batches, with per-batch quantities summed on demand. The four
 * totals are recomputed from batchList on every call rather than stored. needInputToatalCount and
 * actualInputTotalCount are plain fields set by callers and are not tied to those sums.
 * originalBatchList is kept beside batchList, but nothing here copies one into the other.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean;

import com.nordenia.clouderpwms.entity.BatchStockInUseEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;

import java.util.ArrayList;
import java.util.List;

public class PTypeBatchPageEntity {

    //商品图片
    private String picUrl;

    //商品标题
    private String title;

    //商品ID
    private String skuID;
    //货位ID
    private String shelfID;
    //商品批次信息列表
    private List<PTypeBatchEntity> batchList;

    //页面分类
    private BatchPageTypeEnum typeEnum;
    //数量
    private int qty;

    /**
     * Held as an int while the batch totals below are doubles, so a fractional quantity cannot be
     * stored in this field.
     */
    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    //近效期天数
    private int protectdays;

    //ptypeid(商品ID)
    private String ptypeid;
    //关联业务单据类型
    private String sectiontype;
    //section(任务id)
    private int section;
    private int position;
    //计量单位名称
    private String baseunitname;
    //复合单位信息
    private List<UnitRateEntity> unitinfos;
    //商品保留数
    private int reserveQty;
    //原始商品列表
    private List<PTypeBatchEntity> originalBatchList;
    // 补货的预期输入数量
    private double needInputToatalCount;
    //实际输入数量
    private double actualInputTotalCount;
    //是否从下架
    private boolean isDownShelf = false;

    /**
     * Created lazily by its getter, so reading it through getBatchStockInUseEntityList never gives
     * null, even after the setter was passed null.
     */
    private List<BatchStockInUseEntity> batchStockInUseEntityList;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getShelfID() {
        return shelfID;
    }

    public void setShelfID(String shelfID) {
        this.shelfID = shelfID;
    }

    public List<PTypeBatchEntity> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<PTypeBatchEntity> batchList) {
        this.batchList = batchList;
    }

    public BatchPageTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(BatchPageTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public int getReserveQty() {
        return reserveQty;
    }

    public void setReserveQty(int reserveQty) {
        this.reserveQty = reserveQty;
    }

    /**
     * 总数
     *
     * @return
     */
    public double getTotalCount() {
        // A batch list that was never set gives 0, and an empty list also sums to 0.
        if (batchList == null) {
            return 0;
        }
        double total = 0;
        for (PTypeBatchEntity entity : batchList) {
            // Sums getUnitQty over every batch; for batches holding 10 and 5 units the total is
            // 15.
            total = total + entity.getUnitQty();
        }
        return total;
    }

    /**
     * 输入总数
     *
     * @return
     */
    public double getInputTotalCount() {
        if (batchList == null) {
            return 0;
        }
        double total = 0;
        for (PTypeBatchEntity entity : batchList) {
            // Adds up the quantity entered on each batch, independently of the stored
            // actualInputTotalCount field.
            total = total + entity.getInputQty();
        }

        return total;
    }

    /**
     * 预留总数
     *
     * @return
     */
    public double getTotalReserveUnitQty() {
        if (batchList == null) {
            return 0;
        }
        double total = 0;
        for (PTypeBatchEntity entity : batchList) {
            // Adds up each batch's reserved quantity; for reserves of 3 and 0 the total is 3.
            total = total + entity.getReserveUnitQty();
        }
        return total;
    }

    /**
     * 可拣货数
     *
     * @return
     */
    public double getTotalCanPickQty() {
        // Stock minus reserved stock across all batches: with unit quantities 10 and 5 and
        // reserves 3 and 0 this gives 15 - 3 = 12. Nothing clamps the result, so it goes negative
        // when reserves exceed stock.
        return getTotalCount() - getTotalReserveUnitQty();
    }

    public double getNeedInputToatalCount() {
        return needInputToatalCount;
    }

    public void setNeedInputToatalCount(double needInputToatalCount) {
        this.needInputToatalCount = needInputToatalCount;
    }

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    public String getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(String sectiontype) {
        this.sectiontype = sectiontype;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBaseunitname() {
        return baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    public List<UnitRateEntity> getUnitinfos() {
        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }

    public List<PTypeBatchEntity> getOriginalBatchList() {
        return originalBatchList;
    }

    public void setOriginalBatchList(List<PTypeBatchEntity> originalBatchList) {
        this.originalBatchList = originalBatchList;
    }

    public double getActualInputTotalCount() {
        return actualInputTotalCount;
    }

    public void setActualInputTotalCount(double actualInputTotalCount) {
        this.actualInputTotalCount = actualInputTotalCount;
    }

    public boolean isDownShelf() {
        return isDownShelf;
    }

    public void setDownShelf(boolean downShelf) {
        isDownShelf = downShelf;
    }

    /**
     * 获取批次库存在用列表
     *
     * @return
     */
    public List<BatchStockInUseEntity> getBatchStockInUseEntityList() {
        if (batchStockInUseEntityList == null) {
            // The new list is stored in the field, so items callers add through the returned list
            // are kept.
            batchStockInUseEntityList = new ArrayList<>();
        }
        return batchStockInUseEntityList;
    }

    public void setBatchStockInUseEntityList(List<BatchStockInUseEntity> batchStockInUseEntityList) {
        this.batchStockInUseEntityList = batchStockInUseEntityList;
    }
}
