/*
 * Carries an order's id, external id, amount, tip amount and forced flag in public fields. amount
 * and tipAmount are primitive longs that read 0 until assigned. forced is a boxed Boolean that
 * stays null when not given. CREATOR aliases OrderRequestCreator.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderRequest2 implements Parcelable {
  public static final Parcelable.Creator<OrderRequest2> OrderRequestCreator = new Parcelable.Creator<OrderRequest2>() {
    @Override
    public OrderRequest2 createFromParcel(Parcel in) {
      return new OrderRequest2();
    }

    @Override
    public OrderRequest2[] newArray(int size) {
      return new OrderRequest2[size];
    }
  };

  public static final Parcelable.Creator<OrderRequest2> CREATOR = OrderRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public String orderId;
  public String externalId;
  public long amount;
  public long tipAmount;
  public Boolean forced;
}
