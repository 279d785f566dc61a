/*
 * Holds one dining area: its sort order, default flag, terminal timestamps, delete marks, a sync
 * state value, an edit flag and the tables in the area. It is parceled field by field in one fixed
 * order, with the table list last, rebuilt through DinnerTableEntity.CREATOR.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//桌台区域，包含该区域下的桌台列表
public class DinnerAreaEntity implements Parcelable {
    // table_area表字段
    public String areaId = "";
    public String shopId = "";
    public String name = "";
    public long sequence = 0;
    public int isDefault = 0; //SQLite int
    public long terminalUpdatedAt = 0;
    public long terminalCreatedAt = 0; //创建时间
    public long deletedAt = 0;
    /**
     * Stored as a short but parceled as an int, then narrowed back to a short on read.
     */
    public short isDeleted = 0;
    public int isUpdated = 0; // 0 无数据变更,需更新状态机  1 数据有变更,5s钟后更新 2 正在更新中,等待服务器返回信息  3 本地数据与服务端一致

    //editdesk
    public boolean isEdit;

    public List<DinnerTableEntity> tableEntityList; //areaId内tableList


    public DinnerAreaEntity() {
        super();
    }

    /**
     * Reads in writeToParcel order. Strings written as null come back null and replace the
     * empty-string defaults.
     */
    protected DinnerAreaEntity(Parcel in) {
        this.areaId = in.readString();
        this.shopId = in.readString();
        this.name = in.readString();
        this.sequence = in.readLong();
        this.isDefault = in.readInt();
        this.terminalUpdatedAt = in.readLong();
        this.terminalCreatedAt = in.readLong();
        this.deletedAt = in.readLong();
        this.isDeleted = (short) in.readInt();
        this.isUpdated = in.readInt();
        // isEdit travels as a single byte, 1 for true, so it survives the Parcel round trip.
        this.isEdit = in.readByte() != 0;


        // Tables are rebuilt last with DinnerTableEntity.CREATOR, and a null list stays null.
        this.tableEntityList = in.createTypedArrayList(DinnerTableEntity.CREATOR);
    }

    public static final Creator<DinnerAreaEntity> CREATOR = new Creator<DinnerAreaEntity>() {
        @Override
        public DinnerAreaEntity createFromParcel(Parcel in) {
            return new DinnerAreaEntity(in);
        }

        @Override
        public DinnerAreaEntity[] newArray(int size) {
            return new DinnerAreaEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaId);
        dest.writeString(this.shopId);
        dest.writeString(this.name);
        dest.writeLong(this.sequence);
        dest.writeInt(this.isDefault);
        dest.writeLong(this.terminalUpdatedAt);
        dest.writeLong(this.terminalCreatedAt);
        dest.writeLong(this.deletedAt);
        dest.writeInt(this.isDeleted);
        dest.writeInt(this.isUpdated);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);

        dest.writeTypedList(this.tableEntityList);
    }


}
