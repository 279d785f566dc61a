/*
 * Offline capture modes, BATCH or COMPLETION, written to a Parcel as name() and read back by name,
 * so their order is irrelevant.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum OfflineTxFinancialCapture implements Parcelable {
  BATCH,
  COMPLETION;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<OfflineTxFinancialCapture> CREATOR
          = new Creator<OfflineTxFinancialCapture>() {
    // valueOf throws IllegalArgumentException for any name other than BATCH or COMPLETION.
    public OfflineTxFinancialCapture createFromParcel(Parcel in) {
      return OfflineTxFinancialCapture.valueOf(in.readString());
    }

    public OfflineTxFinancialCapture[] newArray(int size) {
      return new OfflineTxFinancialCapture[size];
    }
  };
}
