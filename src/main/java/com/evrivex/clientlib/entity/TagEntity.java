/*
 * Describes one tag: id, name, shop, sort sequence, min and max counts, a multiple flag, a Chinese
 * name and a list of AttrEntity entries. It moves through a Parcel with the attribute list nested
 * inside. isSingle derives a yes/no answer from the multiple flag and the max count.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 标签
 */
public class TagEntity implements Parcelable {

    public String tagId;

    public String name;
    public String shopId;
    public long sequence;

    public int minNum = 0;
    public int maxNum = 0;
    public int multipleEnable = 1; //多规格
    public String cnName = "";
    public List<AttrEntity> attrList;

    /**
     * True when multipleEnable is 0 or maxNum is exactly 1. For example, multipleEnable 1 with
     * maxNum 1 gives true, and multipleEnable 1 with maxNum 3 gives false. The initial values (1
     * and 0) give false.
     */
    public boolean isSingle() {// 是否单规格
        return multipleEnable == 0 || maxNum == 1;
    }

    protected TagEntity(Parcel in) {
        this.tagId = in.readString();
        this.name = in.readString();
        this.shopId = in.readString();
        // attrList sits fourth in the parcel, between shopId and sequence, unlike its declaration
        // position. writeToParcel puts it in the same slot, and each element is rebuilt with
        // AttrEntity.CREATOR.
        this.attrList = in.createTypedArrayList(AttrEntity.CREATOR);
        this.sequence = in.readLong();
        this.minNum = in.readInt();
        this.maxNum = in.readInt();
        this.multipleEnable = in.readInt();
        this.cnName = in.readString();
    }

    public TagEntity(String name) {
        this.name = name;
    }



    public TagEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.name);
        dest.writeString(this.shopId);
        // A null attrList is written as a -1 count and reads back as null.
        dest.writeTypedList(this.attrList);
        dest.writeLong(this.sequence);
        dest.writeInt(this.minNum);
        dest.writeInt(this.maxNum);
        dest.writeInt(this.multipleEnable);
        dest.writeString(this.cnName);
    }

    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel source) {
            return new TagEntity(source);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
