/*
 * Two constants, each written to a Parcel as its name and read back with valueOf.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Why the reader reports a card's BIN to the client. */
public enum BinInfoType implements Parcelable {
  WHITELISTED_BIN, EBT_CARD;

  public static final Parcelable.Creator<BinInfoType> CREATOR = new Parcelable.Creator<BinInfoType>() {
    @Override
    public BinInfoType createFromParcel(Parcel in) {
      // An unknown name makes valueOf throw IllegalArgumentException, and a null string makes it
      // throw NullPointerException.
      return valueOf(in.readString());
    }

    @Override
    public BinInfoType[] newArray(int size) {
      return new BinInfoType[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name());
  }
}
