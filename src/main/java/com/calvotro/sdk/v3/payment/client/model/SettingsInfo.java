/*
 * Empty Parcelable with no state and an empty parcel form. Its CREATOR returns a new instance for
 * each read, and newArray returns an array of the given size filled with null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsInfo implements Parcelable {
  public static final Parcelable.Creator<SettingsInfo> CREATOR = new Parcelable.Creator<SettingsInfo>() {
    @Override
    public SettingsInfo createFromParcel(Parcel in) {
      return new SettingsInfo();
    }

    @Override
    public SettingsInfo[] newArray(int size) {
      return new SettingsInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
