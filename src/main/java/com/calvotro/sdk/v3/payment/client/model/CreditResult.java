/*
 * An empty parcelable result whose parcel form carries no bytes, so reading gives a new
 * CreditResult each time.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditResult implements Parcelable {
  public static final Parcelable.Creator<CreditResult> CREATOR = new Parcelable.Creator<CreditResult>() {
    @Override
    public CreditResult createFromParcel(Parcel in) {
      return new CreditResult();
    }

    @Override
    public CreditResult[] newArray(int size) {
      return new CreditResult[size];
    }
  };

  /**
   * A second name for the same creator object, alongside the CREATOR field Android requires.
   */
  public static final Parcelable.Creator<CreditResult> CreditResultCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
