/*
 * Parcelable error subclass of ErrorInfo2 whose overrides forward to the parent setter and return
 * this typed as s, so a chain can end with a(payment). The creator builds a fresh s through the
 * no-argument constructor.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class s extends ErrorInfo2 {
  public static final Parcelable.Creator<s> a_4 = new Parcelable.Creator<s>() {
    @Override
    public s createFromParcel(Parcel in) {
      return new s();
    }

    @Override
    public s[] newArray(int size) {
      return new s[size];
    }
  };

  /**
   * Android looks up CREATOR; it is the same object as a_4.
   */
  public static final Parcelable.Creator<s> CREATOR = a_4;

  private com.calvotro.sdk.v3.payments.t payment;

  @Override
  public s a(String message) {
    super.a(message);
    return this;
  }

  @Override
  public s a(Severity severity) {
    super.a(severity);
    return this;
  }

  @Override
  public s a(ErrorCode code) {
    super.a(code);
    return this;
  }

  public s a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }
}
