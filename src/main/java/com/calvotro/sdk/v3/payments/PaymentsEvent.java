/*
 * Parcelable event base with a message, status, multi-use flag, token and failure reason in
 * protected fields that subclasses can reach directly.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentsEvent implements Parcelable {
  public static final Parcelable.Creator<PaymentsEvent> TokenizeCardEventCreator = new Parcelable.Creator<PaymentsEvent>() {
    @Override
    public PaymentsEvent createFromParcel(Parcel in) {
      return new PaymentsEvent();
    }

    @Override
    public PaymentsEvent[] newArray(int size) {
      return new PaymentsEvent[size];
    }
  };

  /**
   * CREATOR aliases TokenizeCardEventCreator and always builds a plain PaymentsEvent.
   */
  public static final Parcelable.Creator<PaymentsEvent> CREATOR = TokenizeCardEventCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  protected String message;
  protected Status status;
  protected Boolean multiUse;
  protected com.calvotro.sdk.v3.tokens.c token;
  protected FailureReason failureReason;

  /**
   * Setters return PaymentsEvent, so a subclass chain loses its own type after the first call;
   * token and failureReason have no setter here.
   */
  public PaymentsEvent setMessage(String message) {
    this.message = message;
    return this;
  }

  public PaymentsEvent setStatus(Status status) {
    this.status = status;
    return this;
  }

  public PaymentsEvent setMultiUse(Boolean multiUse) {
    this.multiUse = multiUse;
    return this;
  }
}
