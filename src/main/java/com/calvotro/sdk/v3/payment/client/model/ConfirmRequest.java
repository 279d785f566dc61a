/*
 * A parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * any two instances parcel the same.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfirmRequest implements Parcelable {
  public static final Parcelable.Creator<ConfirmRequest> ConfirmRequestCreator = new Parcelable.Creator<ConfirmRequest>() {
    @Override
    public ConfirmRequest createFromParcel(Parcel in) {
      return new ConfirmRequest();
    }

    @Override
    public ConfirmRequest[] newArray(int size) {
      return new ConfirmRequest[size];
    }
  };

  /**
   * Android resolves the creator through the CREATOR field, which here refers to
   * ConfirmRequestCreator.
   */
  public static final Parcelable.Creator<ConfirmRequest> CREATOR = ConfirmRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
