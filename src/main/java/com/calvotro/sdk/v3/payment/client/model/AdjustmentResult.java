/*
 * An empty parcelable result. writeToParcel adds no bytes and createFromParcel reads none and
 * returns a new instance, so the two stay in step.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdjustmentResult implements Parcelable {
  public static final Parcelable.Creator<AdjustmentResult> CREATOR = new Parcelable.Creator<AdjustmentResult>() {
    @Override
    public AdjustmentResult createFromParcel(Parcel in) {
      return new AdjustmentResult();
    }

    @Override
    public AdjustmentResult[] newArray(int size) {
      return new AdjustmentResult[size];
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
