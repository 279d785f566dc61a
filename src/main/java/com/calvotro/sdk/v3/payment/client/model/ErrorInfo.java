/*
 * Describes a card error as a code, a message and a severity. Several interchangeable accessor
 * styles work over the same three fields: JavaBean getters and setters, chained a(...) overloads,
 * and the chained setters errorCode and message. Whichever writer runs last decides a field's
 * value.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {
  public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
    @Override
    public ErrorInfo createFromParcel(Parcel in) {
      return new ErrorInfo();
    }

    @Override
    public ErrorInfo[] newArray(int size) {
      return new ErrorInfo[size];
    }
  };

  /**
   * Same object as CREATOR. Android looks up only the field named CREATOR.
   */
  public static final Parcelable.Creator<ErrorInfo> TokenizedCardCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private CardErrorCode code;
  private String message;
  private ErrorSeverity severity;

  public CardErrorCode getCode() {
    return code;
  }

  public void setCode(CardErrorCode code) {
    this.code = code;
  }

  /**
   * Alias of getCode(). Both read the single code field, which setCode, a(CardErrorCode) and
   * errorCode all write.
   */
  public CardErrorCode getErrorCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public ErrorSeverity getSeverity() {
    return severity;
  }

  public void setSeverity(ErrorSeverity severity) {
    this.severity = severity;
  }

  /**
   * a(null) matches all three overloads and fails to compile. Cast the null to String,
   * CardErrorCode or ErrorSeverity to clear one particular field.
   */
  public ErrorInfo a(String message) {
    this.message = message;
    return this;
  }

  public ErrorInfo a(CardErrorCode code) {
    this.code = code;
    return this;
  }

  public ErrorInfo a(ErrorSeverity severity) {
    this.severity = severity;
    return this;
  }

  public ErrorInfo errorCode(CardErrorCode code) {
    this.code = code;
    return this;
  }

  public ErrorInfo message(String message) {
    this.message = message;
    return this;
  }

  public String errorMessage() {
    return message;
  }
}
