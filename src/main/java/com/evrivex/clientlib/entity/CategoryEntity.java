/*
 * Holds one goods category: its parent id, shop, display names, sort sequence and the goods list
 * under it. It passes through Android Parcels, and its goods are nested through
 * GoodsEntity.CREATOR. Both Parcel methods use one fixed order that ends with the goods list.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoryEntity implements Parcelable {

    public String categoryId;
    public String name;
    public int isDefault;
    public long sequence;
    public String pid;
    public String shopId;
    public String cnName = ""; //中文名称
    public List<GoodsEntity> goodsList;

    /**
     * Reads in writeToParcel order. The goods list comes last and is rebuilt with GoodsEntity's
     * own CREATOR, so GoodsEntity has to read back what it writes.
     */
    protected CategoryEntity(Parcel in) {
        this.categoryId = in.readString();
        this.name = in.readString();
        this.isDefault = in.readInt();
        this.sequence = in.readLong();
        this.pid = in.readString();
        this.shopId = in.readString();
        this.cnName = in.readString();
        goodsList = in.createTypedArrayList(GoodsEntity.CREATOR);
    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    /**
     * Only categoryId is set here. goodsList stays null, and cnName starts as an empty string
     * until assigned.
     */
    public CategoryEntity(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.name);
        dest.writeInt(this.isDefault);
        dest.writeLong(this.sequence);
        dest.writeString(this.pid);
        dest.writeString(this.shopId);
        dest.writeString(this.cnName);
        // A null goodsList is written as a -1 length and comes back as null, not as an empty list.
        dest.writeTypedList(goodsList);
    }
}
