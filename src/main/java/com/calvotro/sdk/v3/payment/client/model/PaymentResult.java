/*
 * Pairs an order id with a payment of type t from the payments package. Both are public fields
 * that start null. PaymentResultCreator and CREATOR name the same creator, and Android uses
 * CREATOR.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult implements Parcelable {
  public static final Parcelable.Creator<PaymentResult> CREATOR = new Parcelable.Creator<PaymentResult>() {
    @Override
    public PaymentResult createFromParcel(Parcel in) {
      return new PaymentResult();
    }

    @Override
    public PaymentResult[] newArray(int size) {
      return new PaymentResult[size];
    }
  };

  public static final Parcelable.Creator<PaymentResult> PaymentResultCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public String orderId;
  public com.calvotro.sdk.v3.payments.t payment;
}
