package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ah implements Parcelable {
  public static final Parcelable.Creator<ah> a_4 = new Parcelable.Creator<ah>() {
    @Override
    public ah createFromParcel(Parcel in) {
      return new ah();
    }

    @Override
    public ah[] newArray(int size) {
      return new ah[size];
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
