package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceInfo2 implements Parcelable {
  public static final Parcelable.Creator<DeviceInfo2> BluetoothConnectionRequestCreator = new Parcelable.Creator<DeviceInfo2>() {
    @Override
    public DeviceInfo2 createFromParcel(Parcel in) {
      return new DeviceInfo2();
    }

    @Override
    public DeviceInfo2[] newArray(int size) {
      return new DeviceInfo2[size];
    }
  };

  public static final Parcelable.Creator<DeviceInfo2> CREATOR = BluetoothConnectionRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
