/*
 * Holds an error message, an ErrorCode and a Severity. They are set through chained a(...)
 * overloads that return this and read through single-letter accessors plus errorMessage(), and all
 * start null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo2 implements Parcelable {
  public static final Parcelable.Creator<ErrorInfo2> CREATOR = new Parcelable.Creator<ErrorInfo2>() {
    @Override
    public ErrorInfo2 createFromParcel(Parcel in) {
      return new ErrorInfo2();
    }

    @Override
    public ErrorInfo2[] newArray(int size) {
      return new ErrorInfo2[size];
    }
  };

  public static final Parcelable.Creator<ErrorInfo2> TenderErrorCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String message;
  private ErrorCode errorCode;
  private Severity severity;

  /**
   * Returns the same message field as errorMessage(). Both setMessage and a(String) overwrite that
   * field.
   */
  public String a() {
    return message;
  }

  public ErrorCode e() {
    return errorCode;
  }

  public Severity b() {
    return severity;
  }

  public String errorMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Java picks the overload by argument type, so a(null) is ambiguous and must be cast to String,
   * Severity or ErrorCode.
   */
  public ErrorInfo2 a(String message) {
    this.message = message;
    return this;
  }

  public ErrorInfo2 a(Severity severity) {
    this.severity = severity;
    return this;
  }

  public ErrorInfo2 a(ErrorCode errorCode) {
    this.errorCode = errorCode;
    return this;
  }
}
