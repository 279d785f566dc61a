/*
 * Carries a sale request's token string through a getter and a setter; the token starts null. The
 * class is Parcelable, and CREATOR aliases SaleRequestCreator because Android finds the creator
 * only through the field named CREATOR.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class SaleRequest implements Parcelable {
  public static final Parcelable.Creator<SaleRequest> SaleRequestCreator = new Parcelable.Creator<SaleRequest>() {
    @Override
    public SaleRequest createFromParcel(Parcel in) {
      return new SaleRequest();
    }

    @Override
    public SaleRequest[] newArray(int size) {
      return new SaleRequest[size];
    }
  };

  public static final Parcelable.Creator<SaleRequest> CREATOR = SaleRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String token;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
