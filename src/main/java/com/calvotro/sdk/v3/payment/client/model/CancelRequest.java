/*
 * A parcelable without fields whose parcel form is empty. CREATOR and CancelRequestCreator name
 * the same creator, which always returns a new CancelRequest.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CancelRequest implements Parcelable {
  public static final Parcelable.Creator<CancelRequest> CancelRequestCreator = new Parcelable.Creator<CancelRequest>() {
    @Override
    public CancelRequest createFromParcel(Parcel in) {
      return new CancelRequest();
    }

    @Override
    public CancelRequest[] newArray(int size) {
      return new CancelRequest[size];
    }
  };

  /**
   * The framework finds the creator only through the field called CREATOR.
   */
  public static final Parcelable.Creator<CancelRequest> CREATOR = CancelRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
