/*
 * Wraps a CardData that a() returns. The field is protected, so only subclasses or this package
 * set it, and a parcelled CardData2 comes back with it null because nothing is written.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardData2 implements Parcelable {
  public static final Parcelable.Creator<CardData2> CardData2Creator = new Parcelable.Creator<CardData2>() {
    @Override
    public CardData2 createFromParcel(Parcel in) {
      return new CardData2();
    }

    @Override
    public CardData2[] newArray(int size) {
      return new CardData2[size];
    }
  };

  public static final Parcelable.Creator<CardData2> CREATOR = CardData2Creator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  protected CardData cardData;

  public CardData a() {
    return cardData;
  }
}
