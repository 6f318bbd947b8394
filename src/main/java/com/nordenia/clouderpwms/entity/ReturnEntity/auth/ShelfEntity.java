/*
 * Describes one shelf with its goods lines and can be passed between Android components through a
 * Parcel. The two totals are recomputed from details on every call rather than kept in step, and
 * getAdjustGoodCount also stores its result in adjustGoodCount. writeToParcel and CREATOR must
 * handle the same seven values in the same order. The totals themselves are not parcelled.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class ShelfEntity implements Parcelable {

    private String id;
    private String fullname;
    private int shelftype;
    private int status;
    private String description;
    private int sectiontype;
    /**
     * Starts as an empty list so createFromParcel can read straight into it; setDetails(null)
     * replaces it, after which both totals return 0.
     */
    private List<GoodsBaseInfo> details = new ArrayList<>();
    private int goodsCount;
    private double adjustGoodCount;

    public ShelfEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        // Upper-cases the name on every call, while the parcel writes the raw stored value. Returns
        // null when fullname is null.
        return fullname == null ? null : fullname.toUpperCase();
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getShelftype() {
        return shelftype;
    }

    public void setShelftype(int shelftype) {
        this.shelftype = shelftype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(int sectiontype) {
        this.sectiontype = sectiontype;
    }

    public List<GoodsBaseInfo> getDetails() {
        return details;
    }

    public void setDetails(List<GoodsBaseInfo> details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sums getQty over every line; for example, lines with qty 5 and 3 give 8. A null list returns
     * 0, and a null element in the list throws NullPointerException.
     */
    public int getGoodsCount() {
        if (details == null) {
            return 0;
        }
        int count = 0;
        for (GoodsBaseInfo info : details) {
            count += info.getQty();
        }
        return count;
    }

    /**
     * Accumulates qty minus reserveqty per line into an int, stores that in adjustGoodCount and
     * returns it as a double. For example, lines (qty 5, reserve 2) and (qty 3, reserve 0) give 3
     * + 3 = 6. A line whose reserve exceeds its qty lowers the total, so the result can be
     * negative. A null list returns 0 and leaves adjustGoodCount unchanged.
     */
    public double getAdjustGoodCount() {
        if (details == null) {
            return 0;
        }
        int count = 0;
        for (GoodsBaseInfo info : details) {
            count += info.getQty() - info.getReserveqty();
        }
        adjustGoodCount = count;
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: createFromParcel reads id, fullname, shelftype, status,
        // description, sectiontype and details in the same sequence, so a new field must go at the
        // same position in both. fullname is written as stored, not upper-cased.
        dest.writeString(this.id);
        dest.writeString(this.fullname);
        dest.writeInt(this.shelftype);
        dest.writeInt(this.status);
        dest.writeString(this.description);
        dest.writeInt(this.sectiontype);
        dest.writeTypedList(this.details);
    }

    public static final Parcelable.Creator<ShelfEntity> CREATOR = new Parcelable.Creator<ShelfEntity>() {
        @Override
        public ShelfEntity createFromParcel(Parcel source) {
            ShelfEntity info = new ShelfEntity();
            info.setId(source.readString());
            info.setFullname(source.readString());
            info.setShelftype(source.readInt());
            info.setStatus(source.readInt());
            info.setDescription(source.readString());
            info.setSectiontype(source.readInt());
            // readTypedList fills the existing list, so this relies on the field initializer
            // having made details non-null on the instance built just above.
            List<GoodsBaseInfo> details = info.getDetails();
            source.readTypedList(details,GoodsBaseInfo.CREATOR);
            return info;
        }

        @Override
        public ShelfEntity[] newArray(int size) {
            return new ShelfEntity[size];
        }
    };
}
