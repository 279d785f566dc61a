/*
 * Field-less Parcelable with two names for one creator: RefundRequestCreator and the CREATOR alias
 * that Android looks up. Nothing is written or read, so every parcelled instance comes back as a
 * new empty object.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class RefundRequest implements Parcelable {
  public static final Parcelable.Creator<RefundRequest> RefundRequestCreator = new Parcelable.Creator<RefundRequest>() {
    @Override
    public RefundRequest createFromParcel(Parcel in) {
      return new RefundRequest();
    }

    @Override
    public RefundRequest[] newArray(int size) {
      return new RefundRequest[size];
    }
  };

  public static final Parcelable.Creator<RefundRequest> CREATOR = RefundRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
