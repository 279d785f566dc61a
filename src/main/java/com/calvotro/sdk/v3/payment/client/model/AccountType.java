/*
 * Lists the account kinds a card payment can use and parcels each one by its constant name.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The account a card payment draws on, as the client picks it. */
public enum AccountType implements Parcelable {
  CREDIT, DEBIT, CHECKING, SAVINGS, UNKNOWN;

  public static final Parcelable.Creator<AccountType> CREATOR = new Parcelable.Creator<AccountType>() {
    @Override
    public AccountType createFromParcel(Parcel in) {
      // valueOf rejects any string that is not a constant name, so both sides of a parcel must
      // share the same constant names.
      return valueOf(in.readString());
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
    dest.writeString(name());
  }
}
