/*
 * Reports a gift card payment outcome through two public fields, a CardErrorCode and a message,
 * both null on a new instance. Being Parcelable lets it be passed between Android components.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class GiftCardPaymentResult implements Parcelable {
  public static final Parcelable.Creator<GiftCardPaymentResult> CREATOR = new Parcelable.Creator<GiftCardPaymentResult>() {
    @Override
    public GiftCardPaymentResult createFromParcel(Parcel in) {
      return new GiftCardPaymentResult();
    }

    @Override
    public GiftCardPaymentResult[] newArray(int size) {
      return new GiftCardPaymentResult[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public CardErrorCode errorCode;
  public String message;
}
