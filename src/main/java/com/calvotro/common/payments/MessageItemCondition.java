/*
 * Conditions a message item can carry, passed through Parcels as their constant name and resolved
 * back with valueOf.
 */
package com.calvotro.common.payments;

import android.os.Parcel;
import android.os.Parcelable;

public enum MessageItemCondition implements Parcelable {
  ALLOWED_VALUES,
  COPY,
  DEFAULT_VALUE,
  IF_AVAILABLE,
  MANDATORY,
  NOT_SUPPORTED,
  CONFIGURED_VALUE;

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name());
  }

  public final int describeContents() {
    return 0;
  }

  @SuppressWarnings("PMD.ShortVariable")
  public static final Creator<MessageItemCondition> CREATOR
          = new Creator<MessageItemCondition>() {
    // Name-based lookup: renaming a constant breaks older parcels, and an unknown name throws
    // IllegalArgumentException.
    public MessageItemCondition createFromParcel(Parcel in) {
      return MessageItemCondition.valueOf(in.readString());
    }

    public MessageItemCondition[] newArray(int size) {
      return new MessageItemCondition[size];
    }
  };
}
