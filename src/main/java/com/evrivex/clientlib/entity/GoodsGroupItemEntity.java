/*
 * One selectable item of a goods group, naming a goods and SKU with its price, extra price, count
 * and stock, parcelled so it can travel inside GoodsGroupEntity.itemList.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GoodsGroupItemEntity implements Parcelable,Serializable {



    public short status = 0;
    public int stockNum;
    public long nums;
    public long sequence;

    public String packageGoodsId;
    public String skuName;
    public String goodsName;
    public String shopId;

    public String packageId;
    public String groupId;//ID
    public String skuId;
    public String goodsId;//ID
    public String price;
    public String plusPrice;
    public int isMultiSku;


    public GoodsGroupItemEntity() {
    }

    /**
     * Parcel order differs from declaration order: strings first, then isMultiSku, nums, sequence,
     * status and stockNum; writeToParcel must keep this exact sequence or every later field is
     * read from the wrong bytes.
     */
    protected GoodsGroupItemEntity(Parcel in) {
        this.packageGoodsId = in.readString();
        this.groupId = in.readString();
        this.packageId = in.readString();
        this.skuId = in.readString();
        this.goodsId = in.readString();
        this.shopId = in.readString();
        this.skuName = in.readString();
        this.goodsName = in.readString();
        this.price = in.readString();
        this.plusPrice = in.readString();
        this.isMultiSku = in.readInt();
        this.nums = in.readLong();
        this.sequence = in.readLong();
        // status was written as an int, so the cast back to short keeps any value that fit in a
        // short.
        this.status = (short) in.readInt();
        this.stockNum = in.readInt();
    }

    /**
     * Used by GoodsGroupEntity's Parcel constructor to rebuild each entry of itemList.
     */
    public static final Creator<GoodsGroupItemEntity> CREATOR = new Creator<GoodsGroupItemEntity>() {
        @Override
        public GoodsGroupItemEntity createFromParcel(Parcel source) {
            return new GoodsGroupItemEntity(source);
        }

        @Override
        public GoodsGroupItemEntity[] newArray(int size) {
            return new GoodsGroupItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the Parcel constructor; new fields go at the end of both.
        dest.writeString(this.packageGoodsId);
        dest.writeString(this.groupId);
        dest.writeString(this.packageId);
        dest.writeString(this.skuId);
        dest.writeString(this.goodsId);
        dest.writeString(this.shopId);
        dest.writeString(this.skuName);
        dest.writeString(this.goodsName);
        dest.writeString(this.price);
        dest.writeString(this.plusPrice);
        dest.writeInt(this.isMultiSku);
        dest.writeLong(this.nums);
        dest.writeLong(this.sequence);
        dest.writeInt(this.status);
        dest.writeInt(this.stockNum);
    }
}
