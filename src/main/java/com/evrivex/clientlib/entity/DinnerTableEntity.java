/*
 * Parcelable dining table record passed between Android components: writeToParcel writes the six
 * fields and the Parcel constructor reads them back in the same order.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

//桌台
public class DinnerTableEntity implements Parcelable {
    public String tableId = "";
    public String areaId = "";
    public String name = "";
    public int status = 0; // 2 开台, 3 有订单
    public int tableCustomerNumber = 0;
    /**
     * Unlike the string fields above, defaults to null, which writeString and readString carry
     * through.
     */
    public String tableType;

    public DinnerTableEntity() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding or reordering a field in one without
     * the other shifts every later value.
     */
    protected DinnerTableEntity(Parcel in) {
        this.tableId = in.readString();
        this.areaId = in.readString();
        this.name = in.readString();
        this.status = in.readInt();
        this.tableCustomerNumber = in.readInt();
        this.tableType = in.readString();
    }

    public static final Creator<DinnerTableEntity> CREATOR = new Creator<DinnerTableEntity>() {
        @Override
        public DinnerTableEntity createFromParcel(Parcel in) {
            return new DinnerTableEntity(in);
        }

        @Override
        public DinnerTableEntity[] newArray(int size) {
            return new DinnerTableEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tableId);
        dest.writeString(this.areaId);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.tableCustomerNumber);
        dest.writeString(this.tableType);
    }
}
