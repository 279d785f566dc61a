/*
 * Field-less Parcelable. writeToParcel writes nothing and createFromParcel returns a new instance
 * without reading, so both sides agree on an empty parcel form.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentPlan implements Parcelable {
  public static final Parcelable.Creator<PaymentPlan> CREATOR = new Parcelable.Creator<PaymentPlan>() {
    @Override
    public PaymentPlan createFromParcel(Parcel in) {
      return new PaymentPlan();
    }

    @Override
    public PaymentPlan[] newArray(int size) {
      return new PaymentPlan[size];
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
