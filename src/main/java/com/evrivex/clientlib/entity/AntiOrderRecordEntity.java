/*
 * Holds one record of ids, user name, reason, time, order type and order number, and can be passed
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the same ten fields in the same order, because a Parcel carries no field names.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AntiOrderRecordEntity implements Parcelable {

    public String antiId;
    public String shopId;
    public String msn;
    public String orderId;
    public String userId;
    public String username;
    public String reason;
    public long time;
    public int orderType;
    public String orderNo;

    public AntiOrderRecordEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: antiId comes first and orderNo last, with time as a long
     * and orderType as an int between them. A new field must go into this method and the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.antiId);
        dest.writeString(this.shopId);
        dest.writeString(this.msn);
        dest.writeString(this.orderId);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.reason);
        dest.writeLong(this.time);
        dest.writeInt(this.orderType);
        dest.writeString(this.orderNo);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later field; for example, reading time as an int would misalign orderType and orderNo.
     */
    protected AntiOrderRecordEntity(Parcel in) {
        this.antiId = in.readString();
        this.shopId = in.readString();
        this.msn = in.readString();
        this.orderId = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.reason = in.readString();
        this.time = in.readLong();
        this.orderType = in.readInt();
        this.orderNo = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild single instances and
     * arrays of this type from a Parcel.
     */
    public static final Creator<AntiOrderRecordEntity> CREATOR = new Creator<AntiOrderRecordEntity>() {
        @Override
        public AntiOrderRecordEntity createFromParcel(Parcel source) {
            return new AntiOrderRecordEntity(source);
        }

        @Override
        public AntiOrderRecordEntity[] newArray(int size) {
            return new AntiOrderRecordEntity[size];
        }
    };
}
