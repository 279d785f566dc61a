package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentsEvent implements Parcelable {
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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
