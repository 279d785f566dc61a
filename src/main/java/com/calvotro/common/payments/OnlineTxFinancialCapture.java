/*
 * Online capture modes made Parcelable by name, so adding or reordering constants does not change
 * how existing values are read.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum OnlineTxFinancialCapture implements Parcelable {
  AUTHORISATION,
  BATCH,
  COMPLETION;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<OnlineTxFinancialCapture> CREATOR
          = new Creator<OnlineTxFinancialCapture>() {
    public OnlineTxFinancialCapture createFromParcel(Parcel in) {
      // valueOf throws IllegalArgumentException for a name that is not one of the three constants.
      return OnlineTxFinancialCapture.valueOf(in.readString());
    }

    public OnlineTxFinancialCapture[] newArray(int size) {
      return new OnlineTxFinancialCapture[size];
    }
  };
}
