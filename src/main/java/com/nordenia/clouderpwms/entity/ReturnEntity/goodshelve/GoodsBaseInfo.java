/*
 * Extends a SKU detail record with shelf placement data for goods being put away or looked up by
 * barcode: shelf id and name, stock, put-away and occupied quantities, storage area, a selection
 * flag and batch lists. Equality is defined by base unit SKU, batch number and the two dates, so
 * records on different shelves can compare equal. Only some of the fields travel through Android
 * Parcels, via writeToParcel and CREATOR, and these two must stay in step. isAllBatchEmpty
 * summarises the batchinfos list.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

/**
 * 条码查询 接口实体类
 */
public class GoodsBaseInfo extends BaseSkuDetailEntity implements Parcelable, Cloneable {

    //重写此方法 以便比较两个对象是否内容相同
    @Override
    public boolean equals(Object obj)
    {
        // Two GoodsBaseInfo records are equal when base unit SKU id, batch number, produce date
        // and expiration date all match, whatever their shelf or quantities. For example, the same
        // batch on two different shelves compares equal. Each of these getters on this object is
        // dereferenced, so a null in any of those four fields here throws NullPointerException.
        if (obj instanceof GoodsBaseInfo)
        {
            GoodsBaseInfo bsinfo = (GoodsBaseInfo) obj;
            return this.getBaseunitskuid().equals(bsinfo.getBaseunitskuid())
                    && this.getBatchno().equals(bsinfo.getBatchno())
                    && this.getProducedate().equals(bsinfo.getProducedate())
                    && this.getExpirationdate().equals(bsinfo.getExpirationdate());
        }
        // Objects of any other type are handed to the superclass's equals.
        return super.equals(obj);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Any exception from super.clone is caught and ignored, so a failed copy returns null
        // rather than throwing, despite the declared throws clause.
        GoodsBaseInfo bsinfo = null;
        try
        {
            bsinfo = (GoodsBaseInfo) super.clone();
        }
        catch (Exception ex)
        {
        }
        return bsinfo;
    }

    public double getShelfstockqty()
    {
        return shelfstockqty;
    }

    public void setShelfstockqty(double shelfstockqty)
    {
        this.shelfstockqty = shelfstockqty;
    }

    //货位条码
    private String shelfid;
    //货位名称
    private String shelffullname;
    //当前货品上架时已经上架的数量（可拆零）
    private double hadPutQty;
    //货位库存数量
    private double shelfstockqty;
    /**
     * This field is package-private, unlike the neighbouring fields. It is reached through two
     * getter/setter pairs, isSelected/setSelected and getIsSelected/setIsSelected.
     */
    boolean isSelected;
    //原来货位
    private String originalshelfid;
    //实际单位
    private String realunitname;
    //储区
    private String shelfarea;
    //商品分类区域
    private int sectiontype;
    //该单品下已上架数量
    private double occupyQty;
    //已上架数量筐数
    private int storageQty;
    /**
     * batchList holds PTypeBatchEntity items and is separate from batchinfos, which is the list
     * isAllBatchEmpty inspects.
     */
    private List<PTypeBatchEntity> batchList;
    private List<BaseBatchInfoEntity> batchinfos;
    private double reserveqty;

    public String getOriginalshelfid()
    {
        return originalshelfid;
    }

    public void setOriginalshelfid(String originalshelfid)
    {
        this.originalshelfid = originalshelfid;
    }


    public String getRealunitname()
    {
        return realunitname;
    }

    public void setRealunitname(String realunitname)
    {
        this.realunitname = realunitname;
    }

    public String getShelfarea()
    {
        return shelfarea;
    }

    public void setShelfarea(String shelfarea)
    {
        this.shelfarea = shelfarea;
    }

    public int getSectiontype()
    {
        return sectiontype;
    }

    public void setSectiontype(int sectiontype)
    {
        this.sectiontype = sectiontype;
    }

    public double getOccupyQty()
    {
        return occupyQty;
    }

    public void setOccupyQty(double occupyQty)
    {
        this.occupyQty = occupyQty;
    }

    public int getStorageQty()
    {
        return storageQty;
    }

    public void setStorageQty(int storageQty)
    {
        this.storageQty = storageQty;
    }

    public String getShelffullname()
    {
        // Returns the name upper-cased; goods not yet on a shelf (a draft of scanned goods) have none.
        return shelffullname == null ? null : shelffullname.toUpperCase();

    }

    public void setShelffullname(String shelffullname)
    {
        this.shelffullname = shelffullname;
    }


    public double getHadPutQty()
    {
        return hadPutQty;
    }

    public void setHadPutQty(double hadPutQty)
    {
        this.hadPutQty = hadPutQty;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public String getShelfid()
    {
        return shelfid;
    }

    public void setShelfid(String shelfid)
    {
        this.shelfid = shelfid;
    }


    public List<PTypeBatchEntity> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<PTypeBatchEntity> batchList) {
        this.batchList = batchList;
    }

    /**
     * 批次列表
     */
    public List<BaseBatchInfoEntity> getBatchinfos() {
        return batchinfos;
    }

    public void setBatchinfos(List<BaseBatchInfoEntity> batchinfos) {
        this.batchinfos = batchinfos;
    }

    public double getReserveqty() {
        return reserveqty;
    }

    public void setReserveqty(double reserveqty) {
        this.reserveqty = reserveqty;
    }

    /**
     * 获取批次数据是否为空
     */
    public boolean isAllBatchEmpty() {
        // Returns true when batchinfos is null, empty, or every entry has zero quantity and zero
        // reserve quantity. The loop stops at the first entry with either value non-zero. For
        // example, entries (qty 0, reserve 0) and (qty 0, reserve 2) give false at the second
        // entry.
        boolean rtValue = true;
        if (batchinfos == null) {
            return rtValue;
        }
        for (BaseBatchInfoEntity itm : batchinfos) {
            if (itm.getQty() != 0 || itm.getReserveQty() != 0) {
                rtValue = false;
                break;
            }
        }
        return rtValue;
    }

    /**
     * CREATOR uses this no-argument constructor before it sets each field from the parcel.
     */
    public GoodsBaseInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 25 values in a fixed order and type, taking superclass fields through getters and
        // this class's fields directly. createFromParcel reads them back position by position, so
        // adding, removing or reordering a value needs the same change there. sectiontype,
        // storageQty, batchList, batchinfos and reserveqty are not written, so they come back as
        // defaults after a parcel round trip.
        dest.writeString(this.getBarcode());
        dest.writeString(this.getImageurl());
        dest.writeString(this.getSkuid());
        dest.writeDouble(this.getQty());
        dest.writeDouble(this.shelfstockqty);
        dest.writeString(this.shelfid);
        dest.writeString(this.shelffullname);
        dest.writeDouble(this.hadPutQty);
        // The boolean goes out as a byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.getPtypecode());
        dest.writeString(this.getPropname1());
        dest.writeString(this.getPropname2());
        dest.writeString(this.getStandard());
        dest.writeString(this.getPtypename());
        dest.writeString(this.getPtypefullname());
        dest.writeString(this.getUnitskuid());
        dest.writeString(this.getUnitskubarcode());
        dest.writeString(this.originalshelfid);
        dest.writeString(this.realunitname);
        dest.writeDouble(this.getUnitqty());
        dest.writeString(this.getBaseunitskuid());
        dest.writeString(this.shelfarea);
        dest.writeDouble(this.getUrate());
        dest.writeString(this.getBaseunitname());
        dest.writeDouble(this.occupyQty);
    }

    /**
     * Reads the same field as isSelected, so the two accessors always agree.
     */
    public boolean getIsSelected()
    {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public static final Parcelable.Creator<GoodsBaseInfo> CREATOR = new Parcelable.Creator<GoodsBaseInfo>() {
        @Override
        public GoodsBaseInfo createFromParcel(Parcel source) {
            // Each read mirrors one write in writeToParcel, matching both position and type
            // (readString for writeString, readDouble for writeDouble).
            GoodsBaseInfo bean = new GoodsBaseInfo();

            bean.setBarcode(source.readString());
            bean.setImageurl(source.readString());
            bean.setSkuid(source.readString());
            bean.setQty(source.readDouble());
            bean.setShelfstockqty(source.readDouble());
            bean.setShelfid(source.readString());
            bean.setShelffullname(source.readString());
            bean.setHadPutQty(source.readDouble());
            bean.setSelected(source.readByte() != 0);
            bean.setPtypecode(source.readString());
            bean.setPropname1(source.readString());
            bean.setPropname2(source.readString());
            bean.setStandard(source.readString());
            bean.setPtypename(source.readString());
            bean.setPtypefullname(source.readString());
            bean.setUnitskuid(source.readString());
            bean.setUnitskubarcode(source.readString());
            bean.setOriginalshelfid(source.readString());
            bean.setRealunitname(source.readString());
            bean.setUnitqty(source.readDouble());
            bean.setBaseunitskuid(source.readString());
            bean.setShelfarea(source.readString());
            bean.setUrate(source.readDouble());
            bean.setBaseunitname(source.readString());
            bean.setOccupyQty(source.readDouble());

            return bean;
        }

        @Override
        public GoodsBaseInfo[] newArray(int size) {
            return new GoodsBaseInfo[size];
        }
    };
}
