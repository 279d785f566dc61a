/*
 * Single-constant enum parcelled by name: writeToParcel writes SUCCESSFUL and the creator turns
 * the string back through valueOf. valueOf throws IllegalArgumentException for any other name and
 * NullPointerException for null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum SecureEntryResult implements Parcelable {
  SUCCESSFUL;

  public static final Parcelable.Creator<SecureEntryResult> CREATOR = new Parcelable.Creator<SecureEntryResult>() {
    @Override
    public SecureEntryResult createFromParcel(Parcel in) {
      return valueOf(in.readString());
    }

    @Override
    public SecureEntryResult[] newArray(int size) {
      return new SecureEntryResult[size];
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
