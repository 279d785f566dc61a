/*
 * Records one work-state history entry (an id, a paid amount as text, start and end times and a
 * device number) and transfers it through a Parcel. writeToParcel and the Parcel constructor use
 * the same five-field order.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkStateHistoryBean implements Parcelable {
    public String hid; //主id
    public String money; //支付实际金额
    public long startTime; //开始时间
    public long endTime; //结束时间
    public String msn; //设备号

    public WorkStateHistoryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hid);
        dest.writeString(this.money);
        // Two longs sit between the strings. Reading them as any other type, or in other slots,
        // would misalign msn.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.msn);
    }

    protected WorkStateHistoryBean(Parcel in) {
        this.hid = in.readString();
        this.money = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.msn = in.readString();
    }

    public static final Creator<WorkStateHistoryBean> CREATOR = new Creator<WorkStateHistoryBean>() {
        @Override
        public WorkStateHistoryBean createFromParcel(Parcel source) {
            return new WorkStateHistoryBean(source);
        }

        @Override
        public WorkStateHistoryBean[] newArray(int size) {
            return new WorkStateHistoryBean[size];
        }
    };
}
