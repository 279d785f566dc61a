/*
 * Field-less Parcelable: nothing is written or read, and the creator just returns a new instance.
 * CREATOR aliases OrderOptionsCreator because Android looks up the field named CREATOR.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderOptions implements Parcelable {
  public static final Parcelable.Creator<OrderOptions> OrderOptionsCreator = new Parcelable.Creator<OrderOptions>() {
    @Override
    public OrderOptions createFromParcel(Parcel in) {
      return new OrderOptions();
    }

    @Override
    public OrderOptions[] newArray(int size) {
      return new OrderOptions[size];
    }
  };

  public static final Parcelable.Creator<OrderOptions> CREATOR = OrderOptionsCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
