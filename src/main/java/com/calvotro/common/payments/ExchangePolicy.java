/*
 * Exchange policy constants made Parcelable by name. Reordering is harmless, but renaming a
 * constant breaks reading parcels that hold the old name.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangePolicy implements Parcelable {
  IMMEDIATELY,

  NUMBER_LIMIT,

  TOTAL_LIMIT,

  AS_GROUP,

  ON_DEMAND;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<ExchangePolicy> CREATOR
          = new Creator<ExchangePolicy>() {
    // valueOf throws IllegalArgumentException when the read name matches no constant.
    public ExchangePolicy createFromParcel(Parcel in) {
      return ExchangePolicy.valueOf(in.readString());
    }

    public ExchangePolicy[] newArray(int size) {
      return new ExchangePolicy[size];
    }
  };
}
