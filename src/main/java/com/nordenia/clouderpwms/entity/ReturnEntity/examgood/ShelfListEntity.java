/*
 * Describes one shelf location with five string fields and lets it cross Android component
 * boundaries inside a Parcel.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.examgood;

import android.os.Parcel;
import android.os.Parcelable;

public class ShelfListEntity implements Parcelable{
	
	public String KTypeID;
	
	public String ProfileID;
	
	public String ID;
	
	public String Status;
	
	public String ShelfName;

	/**
	 * CREATOR uses this no-argument constructor before it fills the fields from the parcel.
	 */
	public ShelfListEntity() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is ID, KTypeID, ProfileID, ShelfName, Status, and createFromParcel
		// reads them in the same order. Changing one side without the other shifts values into the
		// wrong fields.
		dest.writeString(this.ID);
		dest.writeString(this.KTypeID);
		dest.writeString(this.ProfileID);
		dest.writeString(this.ShelfName);
		dest.writeString(this.Status);
	}

	public static final Parcelable.Creator<ShelfListEntity> CREATOR = new Parcelable.Creator<ShelfListEntity>() {
		@Override
		public ShelfListEntity createFromParcel(Parcel source) {
			ShelfListEntity bean = new ShelfListEntity();

			bean.ID = source.readString();
			bean.KTypeID = source.readString();
			bean.ProfileID = source.readString();
			bean.ShelfName = source.readString();
			bean.Status = source.readString();

			return bean;
		}

		@Override
		public ShelfListEntity[] newArray(int size) {
			return new ShelfListEntity[size];
		}
	};
}
