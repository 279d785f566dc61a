package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorInfo implements Parcelable {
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

  public static final Parcelable.Creator<ErrorInfo> TokenizedCardCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
