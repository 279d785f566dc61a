/*
 * Parcelable enum that writes itself to a parcel as its constant name and reads back with valueOf,
 * so the order of the constants does not matter to parcels.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum CvmType implements Parcelable {
  NONE, SIGNATURE;

  public static final Parcelable.Creator<CvmType> CREATOR = new Parcelable.Creator<CvmType>() {
    @Override
    public CvmType createFromParcel(Parcel in) {
      // A string that names no constant makes valueOf throw IllegalArgumentException.
      return valueOf(in.readString());
    }

    @Override
    public CvmType[] newArray(int size) {
      return new CvmType[size];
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
