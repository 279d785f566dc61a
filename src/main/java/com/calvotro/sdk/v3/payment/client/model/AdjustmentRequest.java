/*
 * A parcelable carrying no fields: writing adds nothing to the Parcel, and reading builds a fresh
 * instance.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdjustmentRequest implements Parcelable {
  public static final Parcelable.Creator<AdjustmentRequest> AdjustmentRequestCreator = new Parcelable.Creator<AdjustmentRequest>() {
    @Override
    public AdjustmentRequest createFromParcel(Parcel in) {
      return new AdjustmentRequest();
    }

    @Override
    public AdjustmentRequest[] newArray(int size) {
      return new AdjustmentRequest[size];
    }
  };

  /**
   * Android looks the creator up by the field name CREATOR, so this alias is the one the framework
   * uses; both names hold the same object.
   */
  public static final Parcelable.Creator<AdjustmentRequest> CREATOR = AdjustmentRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
