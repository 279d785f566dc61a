/*
 * Holds one printer's settings (ids, two int type codes, IP, name, size, cue-tone and speed
 * settings kept as raw JSON text, a sort key, a deleted flag and two timestamps) and moves them
 * through a Parcel. String fields start non-null and numbers start at 0 on a new instance.
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterEntity implements Parcelable {
    public String id = "";
    public String merchantId = "";
    public int type = 0;
    public int printerType = 0;
    public String printerIp = "";
    public String name = "";
    public String sizeJson = "";
    public String cueToneJson = "";
    public String speedJson = "";
    public long sort = 0;
    public int isDeleted = 0;
    public long createTime;
    public long updateTime;

    public PrinterEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.merchantId);
        dest.writeInt(this.type);
        dest.writeInt(this.printerType);
        dest.writeString(this.printerIp);
        dest.writeString(this.name);
        dest.writeString(this.sizeJson);
        dest.writeString(this.cueToneJson);
        dest.writeString(this.speedJson);
        dest.writeLong(this.sort);
        dest.writeInt(this.isDeleted);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    protected PrinterEntity(Parcel in) {
        // Values read here replace the declared initial values. A null string written by the
        // sender therefore comes back as null, not as the initializer.
        this.id = in.readString();
        this.merchantId = in.readString();
        this.type = in.readInt();
        this.printerType = in.readInt();
        this.printerIp = in.readString();
        this.name = in.readString();
        this.sizeJson = in.readString();
        this.cueToneJson = in.readString();
        this.speedJson = in.readString();
        this.sort = in.readLong();
        this.isDeleted = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    public static final Creator<PrinterEntity> CREATOR = new Creator<PrinterEntity>() {
        @Override
        public PrinterEntity createFromParcel(Parcel source) {
            return new PrinterEntity(source);
        }

        @Override
        public PrinterEntity[] newArray(int size) {
            return new PrinterEntity[size];
        }
    };
}
