/*
 * Builds a receipt request by chaining payment(...) and verifyCvm(...), each of which stores its
 * value and returns this, and exposes the stored payment through getPayment. The payment is of
 * type t from the payments package; verifyCvm is a primitive that starts false.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReceiptRequest implements Parcelable {
  public static final Parcelable.Creator<ReceiptRequest> ReceiptRequestCreator = new Parcelable.Creator<ReceiptRequest>() {
    @Override
    public ReceiptRequest createFromParcel(Parcel in) {
      return new ReceiptRequest();
    }

    @Override
    public ReceiptRequest[] newArray(int size) {
      return new ReceiptRequest[size];
    }
  };

  public static final Parcelable.Creator<ReceiptRequest> CREATOR = ReceiptRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private com.calvotro.sdk.v3.payments.t payment;
  private boolean verifyCvm;

  /**
   * Stores the reference as given, without copying. null is accepted and later returned by
   * getPayment.
   */
  public ReceiptRequest payment(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }

  public com.calvotro.sdk.v3.payments.t getPayment() {
    return payment;
  }

  public ReceiptRequest verifyCvm(boolean verifyCvm) {
    this.verifyCvm = verifyCvm;
    return this;
  }
}
