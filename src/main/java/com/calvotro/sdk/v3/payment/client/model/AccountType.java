package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountType implements Parcelable {
  public static final Parcelable.Creator<AccountType> CREATOR = new Parcelable.Creator<AccountType>() {
    @Override
    public AccountType createFromParcel(Parcel in) {
      return new AccountType();
    }

    @Override
    public AccountType[] newArray(int size) {
      return new AccountType[size];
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
