/*
 * Parcelable value with no fields, so its parcel form is empty: writeToParcel writes nothing and
 * the creator builds a fresh instance without reading.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TenderPayment implements Parcelable {
  /**
   * Android finds the creator through the static CREATOR field below, which points at this same
   * object.
   */
  public static final Parcelable.Creator<TenderPayment> TenderPaymentCreator = new Parcelable.Creator<TenderPayment>() {
    @Override
    public TenderPayment createFromParcel(Parcel in) {
      return new TenderPayment();
    }

    @Override
    public TenderPayment[] newArray(int size) {
      return new TenderPayment[size];
    }
  };

  public static final Parcelable.Creator<TenderPayment> CREATOR = TenderPaymentCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
