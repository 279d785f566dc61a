/*
 * Report categories that cross process boundaries as Parcelables by writing only their constant
 * name.
 */
package com.calvotro.common.metrics;

import android.os.Parcel;
import android.os.Parcelable;

public enum SecureReportType implements Parcelable {
  /**
   * A tamper was detected
   */
  TAMPER,

  /**
   * a crash report
   */
  CRASH,

  NOT_PROVISIONED,

  /**
   * debugging report
   */
  DEBUG,

  ;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<SecureReportType> CREATOR
          = new Creator<SecureReportType>() {
    // Reads the name back and resolves it with valueOf, so an unknown name throws
    // IllegalArgumentException and a null one throws NullPointerException.
    public SecureReportType createFromParcel(Parcel in) {
      return SecureReportType.valueOf(in.readString());
    }

    public SecureReportType[] newArray(int size) {
      return new SecureReportType[size];
    }
  };
}
