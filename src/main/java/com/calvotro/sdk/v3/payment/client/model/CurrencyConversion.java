package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CurrencyConversion implements Parcelable {
  public static final Parcelable.Creator<CurrencyConversion> CurrencyConversionCreator = new Parcelable.Creator<CurrencyConversion>() {
    @Override
    public CurrencyConversion createFromParcel(Parcel in) {
      return new CurrencyConversion();
    }

    @Override
    public CurrencyConversion[] newArray(int size) {
      return new CurrencyConversion[size];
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
