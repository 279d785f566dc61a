/*
 * A parcelable with no state. Its parcel form is empty, so reading one back always gives a new
 * AmountType with nothing set.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AmountType implements Parcelable {
  public static final Parcelable.Creator<AmountType> CREATOR = new Parcelable.Creator<AmountType>() {
    @Override
    public AmountType createFromParcel(Parcel in) {
      return new AmountType();
    }

    @Override
    public AmountType[] newArray(int size) {
      return new AmountType[size];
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
