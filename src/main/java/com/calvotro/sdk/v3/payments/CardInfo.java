/*
 * Parcelable with no fields, so its parcel form is empty; CREATOR builds a new instance without
 * reading the parcel, and describeContents reports no file descriptors.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardInfo implements Parcelable {
  public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
    @Override
    public CardInfo createFromParcel(Parcel in) {
      return new CardInfo();
    }

    @Override
    public CardInfo[] newArray(int size) {
      return new CardInfo[size];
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
