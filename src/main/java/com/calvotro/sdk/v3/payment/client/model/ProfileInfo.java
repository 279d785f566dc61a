/*
 * Field-less Parcelable whose CREATOR builds new instances, and arrays of the requested size,
 * without reading the parcel. This matches the empty writeToParcel.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileInfo implements Parcelable {
  public static final Parcelable.Creator<ProfileInfo> CREATOR = new Parcelable.Creator<ProfileInfo>() {
    @Override
    public ProfileInfo createFromParcel(Parcel in) {
      return new ProfileInfo();
    }

    @Override
    public ProfileInfo[] newArray(int size) {
      return new ProfileInfo[size];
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
