/*
 * Models one shelf slot that holds a list of goods, with its code, id, storage area and selection
 * state. Its quantity, occupied and already-put totals are recomputed from the goods list on each
 * getter call and cached in fields. writeToParcel sends those cached fields, plus the goods list
 * in GoodsBaseInfo's own parcel format.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShelfRoad implements Parcelable, Cloneable {
    private long   tableId;    //筐号
    private String shelfCode;      //筐号
    private double qty;            //数量
    private String shelfid;     //货位条码
    public  double hadPutQty;   //当前货品上架时已经上架的数量（可拆零）
    boolean isSelected;//是否已经被选中
    private String area;    //储区表的名字
    private double occupyQty;   //货位上商品的数量
    private double originalQty;   //第二次扫描货位时，记录与需要扫的禁忌货品的数量

    //货品
    List<GoodsBaseInfo> goodsList;

    //条码
    public String getShelfCode()
    {
        // Concatenating with an empty string turns a null code into the text null, so this never
        // returns null and yields NULL when no code was set.
        return (""+shelfCode).toUpperCase();

    }

    public void setGoodsList(List<GoodsBaseInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setShelfCode(String shelfCode)
    {
        this.shelfCode = shelfCode;
    }

    //数量
    public double getQty()
    {
       // The total is recomputed from the goods on every call and written into qty, overwriting
       // anything setQty stored. Goods of 3 and 2.5 give 5.5, and a null list resets qty to 0.
       qty=0;
       if(goodsList==null){
           return 0;
       }
       for(int i=0;i<goodsList.size();i++)
       {
           GoodsBaseInfo temp=goodsList.get(i);
           qty+=temp.getQty();
       }
      return  qty;
    }

    //占用数量
    public double getOccupyQty()
    {
        // Follows the same recompute-and-cache pattern as getQty, summing each item's occupied
        // quantity. There is no setter, so apart from unparcelling this is the only way the field
        // changes.
        occupyQty=0;
        if(goodsList==null){
            return 0;
        }
        for(int i=0;i<goodsList.size();i++)
        {
            GoodsBaseInfo temp=goodsList.get(i);
            occupyQty+=temp.getOccupyQty();

        }
        return  occupyQty;
    }

    public void setQty(double qty)
    {
        this.qty = qty;
    }


    //储区
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
    public double getHadPutQty()
    {
        // Sums each item's already-put quantity into the public hadPutQty field, replacing
        // whatever setHadPutQty or a direct assignment left there.
        hadPutQty=0;
        if(goodsList==null){
            return 0;
        }
        for(int i=0;i<goodsList.size();i++)
        {
            GoodsBaseInfo temp=goodsList.get(i);
            hadPutQty+=temp.getHadPutQty();

        }

        return hadPutQty;
    }

    public List<GoodsBaseInfo> getGoodsList()
    {
        return goodsList;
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

    public long getTableId()
    {
        return tableId;
    }

    public void setTableId(long tableId)
    {
        this.tableId = tableId;
    }

    public double getOriginalQty() {
        return originalQty;
    }

    public void setOriginalQty(double originalQty) {
        this.originalQty = originalQty;
    }

    public  ShelfRoad()
    {

    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly, so the copy shares the same goodsList instance
        // with the original.
        ShelfRoad list = (ShelfRoad) super.clone();

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the cached fields directly rather than through the getters, so qty, hadPutQty and
        // occupyQty hold whatever the last getter call or setter left. isSelected is not written
        // and comes back false.
        dest.writeLong(this.tableId);
        dest.writeString(this.shelfCode);
        dest.writeDouble(this.qty);
        dest.writeString(this.shelfid);
        dest.writeDouble(this.hadPutQty);
        dest.writeString(this.area);
        dest.writeDouble(this.occupyQty);
        dest.writeDouble(this.originalQty);
        dest.writeTypedList(this.goodsList);
    }




    public static final Parcelable.Creator<ShelfRoad> CREATOR = new Parcelable.Creator<ShelfRoad>() {
        @Override
        public ShelfRoad createFromParcel(Parcel source) {
            ShelfRoad bean = new ShelfRoad();

            bean.setTableId(source.readLong());
            bean.setShelfCode(source.readString());
            bean.setQty(source.readDouble());
            bean.setShelfid(source.readString());
            bean.setHadPutQty(source.readDouble());
            bean.setArea(source.readString());
            // occupyQty has no setter, so the creator assigns it directly.
            bean.occupyQty = source.readDouble();
            bean.setOriginalQty(source.readDouble());

            // A fresh list is always supplied, so the restored object has a list rather than null.
            List<GoodsBaseInfo> goodslist = new ArrayList<>();
            source.readTypedList(goodslist, GoodsBaseInfo.CREATOR);
            bean.setGoodsList(goodslist);

            return bean;
        }

        @Override
        public ShelfRoad[] newArray(int size) {
            return new ShelfRoad[size];
        }
    };


    public void setHadPutQty(double hadPutQty)
    {
        this.hadPutQty = hadPutQty;
    }


    public boolean getIsSelected()
    {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
}
