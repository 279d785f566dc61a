/*
 * A parcelable that holds a BinInfoType set through a chained setter. Its parcel form is empty, so
 * the type is not carried, and a read gives a BinInfo whose type is null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BinInfo implements Parcelable {
  public static final Parcelable.Creator<BinInfo> CREATOR = new Parcelable.Creator<BinInfo>() {
    @Override
    public BinInfo createFromParcel(Parcel in) {
      return new BinInfo();
    }

    @Override
    public BinInfo[] newArray(int size) {
      return new BinInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private BinInfoType binInfoType;

  public BinInfo setBinInfoType(BinInfoType binInfoType) {
    this.binInfoType = binInfoType;
    return this;
  }
}
