/*
 * Carries a user's id, shop id, avatar, name, phone and two money amounts as text, passed through
 * a Parcel or Java serialization. All seven fields are strings written and read in declaration
 * order. Adding a field means placing it at the same position in both writeToParcel and the Parcel
 * constructor.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserStateInfoBean implements Parcelable, Serializable {
    public String userId; //用户id
    public String shopId; //门店id
    public String icon; //用户头像
    public String name; //用户名称
    public String phone; //手机号
    /**
     * Amounts are kept as strings, not numbers, so any arithmetic on them needs parsing first.
     */
    public String realMoney; //实付金额
    public String cash; //现金

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.shopId);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.realMoney);
        dest.writeString(this.cash);
    }

    public UserStateInfoBean() {
    }

    /**
     * Reads the seven strings back in the order writeToParcel wrote them. A null written for any
     * field comes back as null.
     */
    protected UserStateInfoBean(Parcel in) {
        this.userId = in.readString();
        this.shopId = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.realMoney = in.readString();
        this.cash = in.readString();
    }

    public static final Creator<UserStateInfoBean> CREATOR = new Creator<UserStateInfoBean>() {
        @Override
        public UserStateInfoBean createFromParcel(Parcel source) {
            return new UserStateInfoBean(source);
        }

        @Override
        public UserStateInfoBean[] newArray(int size) {
            return new UserStateInfoBean[size];
        }
    };
}
