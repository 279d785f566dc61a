package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceConfig implements Parcelable {
  public static final Parcelable.Creator<DeviceConfig> CREATOR = new Parcelable.Creator<DeviceConfig>() {
    @Override
    public DeviceConfig createFromParcel(Parcel in) {
      return new DeviceConfig();
    }

    @Override
    public DeviceConfig[] newArray(int size) {
      return new DeviceConfig[size];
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
