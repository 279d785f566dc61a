/*
 * Parcelled by constant name: writeToParcel writes name() and the creator reads it back through
 * valueOf, so both sides must share the same constant names.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

/** How the PIN pad lays out its keys. */
public enum KeypadLayout implements Parcelable {
  NORMAL, RANDOMIZED, USE_AID;

  public static final Parcelable.Creator<KeypadLayout> CREATOR = new Parcelable.Creator<KeypadLayout>() {
    @Override
    public KeypadLayout createFromParcel(Parcel in) {
      // A null or unknown string makes valueOf throw. PinRequest does not use this creator; it
      // writes the name itself and checks for null first.
      return valueOf(in.readString());
    }

    @Override
    public KeypadLayout[] newArray(int size) {
      return new KeypadLayout[size];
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
