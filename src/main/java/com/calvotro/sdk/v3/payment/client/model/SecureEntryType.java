/*
 * Parcelled by constant name through name() and valueOf. PinRequest does not use this creator; it
 * writes and reads the name itself and checks for null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum SecureEntryType implements Parcelable {
  CARD_NUMBER, CCV, DATE, PIN;

  public static final Parcelable.Creator<SecureEntryType> CREATOR = new Parcelable.Creator<SecureEntryType>() {
    @Override
    public SecureEntryType createFromParcel(Parcel in) {
      return valueOf(in.readString());
    }

    @Override
    public SecureEntryType[] newArray(int size) {
      return new SecureEntryType[size];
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
