/*
 * Parcelable enum that crosses a parcel as its constant name.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum TransactionState implements Parcelable {
  CANCELLING;

  public static final Parcelable.Creator<TransactionState> CREATOR = new Parcelable.Creator<TransactionState>() {
    @Override
    public TransactionState createFromParcel(Parcel in) {
      // valueOf throws IllegalArgumentException for a name with no matching constant, so writer
      // and reader must share the same constants; CANCELLING is written and read back as the
      // string "CANCELLING".
      return valueOf(in.readString());
    }

    @Override
    public TransactionState[] newArray(int size) {
      return new TransactionState[size];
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
