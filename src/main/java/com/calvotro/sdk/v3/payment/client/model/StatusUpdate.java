/*
 * Field-less Parcelable. Reading never consumes parcel data and writing never adds any, so the two
 * sides always agree, and each read yields a new instance.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusUpdate implements Parcelable {
  public static final Parcelable.Creator<StatusUpdate> CREATOR = new Parcelable.Creator<StatusUpdate>() {
    @Override
    public StatusUpdate createFromParcel(Parcel in) {
      return new StatusUpdate();
    }

    @Override
    public StatusUpdate[] newArray(int size) {
      return new StatusUpdate[size];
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
