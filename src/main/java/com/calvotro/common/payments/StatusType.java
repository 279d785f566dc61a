/*
 * Status values that cross processes as their name() string and are restored with valueOf.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum StatusType implements Parcelable {
  COMPLETE,
  NEXO_CFG_RETRY,
  NEXO_CFG_FAIL;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<StatusType> CREATOR
          = new Creator<StatusType>() {
    public StatusType createFromParcel(Parcel in) {
      // An unrecognised name throws IllegalArgumentException rather than returning null.
      return StatusType.valueOf(in.readString());
    }

    public StatusType[] newArray(int size) {
      return new StatusType[size];
    }
  };
}
