/*
 * Card entry methods, parcelled by constant name: writeToParcel writes name() and the creator maps
 * the string back through valueOf.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum EntryMode implements Parcelable {
  CONTACT, CONTACTLESS, EMV, MANUAL_ENTRY, SWIPE, VAULTED_CARD;

  public static final Parcelable.Creator<EntryMode> CREATOR = new Parcelable.Creator<EntryMode>() {
    @Override
    public EntryMode createFromParcel(Parcel in) {
      // valueOf throws IllegalArgumentException for a name no constant has. Renaming a constant
      // therefore breaks reading parcels written under the old name.
      return valueOf(in.readString());
    }

    @Override
    public EntryMode[] newArray(int size) {
      return new EntryMode[size];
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
