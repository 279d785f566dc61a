/*
 * Parcelable with no fields. writeToParcel adds nothing and the creator returns a fresh instance,
 * so a round trip always gives an empty object.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileEntry implements Parcelable {
  public static final Parcelable.Creator<ProfileEntry> CREATOR = new Parcelable.Creator<ProfileEntry>() {
    @Override
    public ProfileEntry createFromParcel(Parcel in) {
      return new ProfileEntry();
    }

    @Override
    public ProfileEntry[] newArray(int size) {
      return new ProfileEntry[size];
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
