package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmiOption implements Parcelable {
  public static final Parcelable.Creator<EmiOption> EmiOptionCreator = new Parcelable.Creator<EmiOption>() {
    @Override
    public EmiOption createFromParcel(Parcel in) {
      return new EmiOption();
    }

    @Override
    public EmiOption[] newArray(int size) {
      return new EmiOption[size];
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
