/*
 * Holds a payment request's timeout as a public boxed Integer, null when no timeout was given.
 * Unboxing it to int while null throws NullPointerException. CREATOR is an alias of
 * PaymentRequestCreator.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentRequest2 implements Parcelable {
  public static final Parcelable.Creator<PaymentRequest2> PaymentRequestCreator = new Parcelable.Creator<PaymentRequest2>() {
    @Override
    public PaymentRequest2 createFromParcel(Parcel in) {
      return new PaymentRequest2();
    }

    @Override
    public PaymentRequest2[] newArray(int size) {
      return new PaymentRequest2[size];
    }
  };

  public static final Parcelable.Creator<PaymentRequest2> CREATOR = PaymentRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public Integer timeout;
}
