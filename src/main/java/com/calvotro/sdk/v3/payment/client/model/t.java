package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class t implements Parcelable {
  public static final Parcelable.Creator<t> a_4 = new Parcelable.Creator<t>() {
    @Override
    public t createFromParcel(Parcel in) {
      return new t();
    }

    @Override
    public t[] newArray(int size) {
      return new t[size];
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
