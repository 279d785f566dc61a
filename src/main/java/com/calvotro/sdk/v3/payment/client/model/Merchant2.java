/*
 * Parcelable with no fields. writeToParcel writes nothing and the creator returns a new instance
 * without reading, so the write and read sides stay in step.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Merchant2 implements Parcelable {
  public static final Parcelable.Creator<Merchant2> CREATOR = new Parcelable.Creator<Merchant2>() {
    @Override
    public Merchant2 createFromParcel(Parcel in) {
      return new Merchant2();
    }

    @Override
    public Merchant2[] newArray(int size) {
      return new Merchant2[size];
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
