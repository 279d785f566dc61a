/*
 * A group of items tied to a package id, with a limit, a display sequence and its item list,
 * parcelled so it can travel inside GoodsEntity.groupList.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GoodsGroupEntity implements Parcelable,Serializable {


    public String groupId;//ID
    public String packageId;//ID
    public String name;
    public String shopId;
    public short groupLimit;
    public long sequence;
    public List<GoodsGroupItemEntity> itemList;

    public GoodsGroupEntity() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.packageId);
        dest.writeString(this.name);
        dest.writeString(this.shopId);
        // groupLimit is a short written as an int; the reader casts it back to short.
        dest.writeInt(this.groupLimit);
        dest.writeLong(this.sequence);
        // Each item goes through GoodsGroupItemEntity.writeToParcel; a null itemList comes back as
        // null.
        dest.writeTypedList(this.itemList);
    }

    protected GoodsGroupEntity(Parcel in) {
        this.groupId = in.readString();
        this.packageId = in.readString();
        this.name = in.readString();
        this.shopId = in.readString();
        this.groupLimit = (short) in.readInt();
        this.sequence = in.readLong();
        this.itemList = in.createTypedArrayList(GoodsGroupItemEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by GoodsEntity when it reads groupList back with createTypedArrayList.
     */
    public static final Creator<GoodsGroupEntity> CREATOR = new Creator<GoodsGroupEntity>() {
        @Override
        public GoodsGroupEntity createFromParcel(Parcel source) {
            return new GoodsGroupEntity(source);
        }

        @Override
        public GoodsGroupEntity[] newArray(int size) {
            return new GoodsGroupEntity[size];
        }
    };
}
