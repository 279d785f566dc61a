package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardData implements Parcelable {
  public static final Parcelable.Creator<CardData> CardDataCreator = new Parcelable.Creator<CardData>() {
    @Override
    public CardData createFromParcel(Parcel in) {
      return new CardData();
    }

    @Override
    public CardData[] newArray(int size) {
      return new CardData[size];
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
