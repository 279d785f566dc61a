/*
 * Kinds of management plan data, each written to a Parcel as its name() string and read back by
 * name. Constant order therefore never matters across processes.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum ManagementPlanDataType implements Parcelable {
  ACQUIRER_PARAMETERS,
  APPLICATION_PARAMETERS,
  MANAGEMENT_PLAN,
  MERCHANT_PARAMETERS,
  PARAMETERS,
  SECURITY_PARAMETERS,
  SOFTWARE_MODULE,
  STATUS_REPORT,
  TERMINAL_PARAMETERS,
  VENDOR_PARAMETERS;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<ManagementPlanDataType> CREATOR
          = new Creator<ManagementPlanDataType>() {
    // An unknown name makes valueOf throw IllegalArgumentException; a null string read from the
    // parcel makes it throw NullPointerException.
    public ManagementPlanDataType createFromParcel(Parcel in) {
      return ManagementPlanDataType.valueOf(in.readString());
    }

    public ManagementPlanDataType[] newArray(int size) {
      return new ManagementPlanDataType[size];
    }
  };
}
