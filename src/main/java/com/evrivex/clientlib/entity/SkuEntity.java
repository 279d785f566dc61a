/*
 * Represents one specification entry of a goods item: ids, name, price as text, sales, stock,
 * status, a sort sequence and a list of tag strings. It passes between components through a Parcel
 * or Java serialization. There is no no-argument constructor, so callers build it from a name,
 * optionally with a goods id, and set other fields directly. The protected Parcel constructor is
 * used by CREATOR.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 规格
 */
public class SkuEntity implements Parcelable, Serializable {

    public String skuId;
    public String goodsId;
    public String name;
    public String price = "";
    public long sales;
    public String shopId;
    public long sequence;
    public List<String> tagEntityList;
    public String cnName = "";
    public int stockNum;
    public int status = 0;
    public String localOPid = "";

    /**
     * Reads twelve values in writeToParcel's order. tagEntityList comes back as a new list of
     * strings, or as null if null was written.
     */
    protected SkuEntity(Parcel in) {
        this.skuId = in.readString();
        this.goodsId = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.sales = in.readLong();
        this.shopId = in.readString();
        this.sequence = in.readLong();
        this.tagEntityList = in.createStringArrayList();
        this.cnName = in.readString();
        this.stockNum = in.readInt();
        this.status = in.readInt();
        this.localOPid = in.readString();
    }
    public SkuEntity(String name) {
        this.name = name;
    }

    /**
     * Fields not passed in keep their declared initial values: null for skuId and shopId, 0 for
     * the numbers.
     */
    public SkuEntity(String name, String goodsId) {
        this.name = name;
        this.goodsId = goodsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuId);
        dest.writeString(this.goodsId);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeLong(this.sales);
        dest.writeString(this.shopId);
        dest.writeLong(this.sequence);
        // tagEntityList holds plain strings, not TagEntity objects, so writeStringList is enough
        // and no CREATOR is involved.
        dest.writeStringList(this.tagEntityList);
        dest.writeString(this.cnName);
        dest.writeInt(this.stockNum);
        dest.writeInt(this.status);
        dest.writeString(this.localOPid);
    }

    public static final Creator<SkuEntity> CREATOR = new Creator<SkuEntity>() {
        @Override
        public SkuEntity createFromParcel(Parcel source) {
            return new SkuEntity(source);
        }

        @Override
        public SkuEntity[] newArray(int size) {
            return new SkuEntity[size];
        }
    };
}
