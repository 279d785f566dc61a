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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
