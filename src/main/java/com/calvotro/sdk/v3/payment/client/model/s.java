package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class s implements Parcelable {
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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String message;
  private Severity severity;
  private ErrorCode code;
  private com.calvotro.sdk.v3.payments.t payment;

  public s a(String message) {
    this.message = message;
    return this;
  }

  public s a(Severity severity) {
    this.severity = severity;
    return this;
  }

  public s a(ErrorCode code) {
    this.code = code;
    return this;
  }

  public s a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }

  public String a() {
    return message;
  }

  public Severity b() {
    return severity;
  }

  public ErrorCode e() {
    return code;
  }
}
