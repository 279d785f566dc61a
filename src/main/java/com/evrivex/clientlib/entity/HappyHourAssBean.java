/*
 * A Parcelable holder that writes and reads no fields, so every instance crosses a Parcel as a new
 * empty object that CREATOR builds through the Parcel constructor.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

//活动关联对象（HappyHourSettingEntity.chosenNameVOs）
public class HappyHourAssBean implements Parcelable {

    public HappyHourAssBean() {
    }

    /**
     * Must read back exactly what writeToParcel writes, field for field and in the same order.
     */
    protected HappyHourAssBean(Parcel in) {
    }

    public static final Creator<HappyHourAssBean> CREATOR = new Creator<HappyHourAssBean>() {
        @Override
        public HappyHourAssBean createFromParcel(Parcel in) {
            return new HappyHourAssBean(in);
        }

        @Override
        public HappyHourAssBean[] newArray(int size) {
            return new HappyHourAssBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
