/*
 * Carries a member's identity, contact, rating, discount and balance as strings and parcels them
 * between components.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfo implements Parcelable {
    public String memberId;
    public String memberName;

    public String phone;
    public String memberRating;
    public String memberAccount;
    public String gender;
    public String discount;
    public String balance;
    public MemberInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is a string written in declaration order; the Parcel constructor must read in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
        dest.writeString(this.phone);
        dest.writeString(this.memberRating);
        dest.writeString(this.memberAccount);
        dest.writeString(this.gender);
        dest.writeString(this.discount);
        dest.writeString(this.balance);
    }
    /**
     * Declared before the Parcel constructor but used the same way: Android calls
     * createFromParcel, which delegates to that constructor.
     */
    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
    /**
     * A field written as null comes back as null; there is no default to fall back on.
     */
    protected MemberInfo(Parcel in) {
        this.memberId = in.readString();
        this.memberName = in.readString();
        this.phone = in.readString();
        this.memberRating = in.readString();
        this.memberAccount = in.readString();
        this.gender = in.readString();
        this.discount = in.readString();
        this.balance = in.readString();
    }
}
