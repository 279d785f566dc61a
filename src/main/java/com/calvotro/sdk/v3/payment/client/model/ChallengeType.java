/*
 * Lists seven challenge kinds and parcels each as its constant name string.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum ChallengeType implements Parcelable {
  CVV_BYPASS_CONFIRM, DUPLICATE_PAYMENT, INCORRECT_PIN, INTERAC_SURCHARGE, LAST_TRY_PIN, OVER_OFFLINE_THRESHOLD, PIN_BYPASS_CONFIRM;

  public static final Parcelable.Creator<ChallengeType> CREATOR = new Parcelable.Creator<ChallengeType>() {
    @Override
    public ChallengeType createFromParcel(Parcel in) {
      // Reading depends on both sides sharing these names, since valueOf throws on any name it
      // does not know.
      return valueOf(in.readString());
    }

    @Override
    public ChallengeType[] newArray(int size) {
      return new ChallengeType[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name());
  }
}
