/*
 * Parcelable with no fields, so writing it puts nothing in the parcel and reading builds a fresh
 * instance. CREATOR, the field Android looks up, aliases TransactionCreator.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class Transaction implements Parcelable {
  public static final Parcelable.Creator<Transaction> TransactionCreator = new Parcelable.Creator<Transaction>() {
    @Override
    public Transaction createFromParcel(Parcel in) {
      return new Transaction();
    }

    @Override
    public Transaction[] newArray(int size) {
      return new Transaction[size];
    }
  };

  public static final Parcelable.Creator<Transaction> CREATOR = TransactionCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
