package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PinRequest implements Parcelable {
  public static final Parcelable.Creator<PinRequest> TokenizeResultCreator = new Parcelable.Creator<PinRequest>() {
    @Override
    public PinRequest createFromParcel(Parcel in) {
      return new PinRequest();
    }

    @Override
    public PinRequest[] newArray(int size) {
      return new PinRequest[size];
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
