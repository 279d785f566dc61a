/*
 * Describes a secure PIN entry prompt and carries it between Android components as a Parcelable.
 * writeToParcel and createFromParcel move the same twelve fields in exactly the same order. Any
 * field that is added, removed or reordered must change in both places at once, or every later
 * read picks up the wrong value.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PinRequest implements Parcelable {
  public static final Parcelable.Creator<PinRequest> PinRequestCreator = new Parcelable.Creator<PinRequest>() {
    @Override
    public PinRequest createFromParcel(Parcel in) {
      PinRequest r = new PinRequest();
      String type = in.readString();
      // Enums travel as their name or as a null string. This null check keeps valueOf from
      // throwing NullPointerException, so an unset type comes back as null.
      r.secureEntryType = type == null ? null : SecureEntryType.valueOf(type);
      r.minPinLength = in.readInt();
      r.maxPinLength = in.readInt();
      r.timeout = in.readLong();
      r.prompt = in.readString();
      // Booleans travel as ints: true is written as 1 and false as 0, and any nonzero int reads
      // back as true. For example, bypassAllowed true is written as 1 and reads back as true.
      r.bypassAllowed = in.readInt() != 0;
      r.isRetry = in.readInt() != 0;
      r.isLastTry = in.readInt() != 0;
      String layout = in.readString();
      r.keypadLayout = layout == null ? null : KeypadLayout.valueOf(layout);
      r.isOfflineAllowed = in.readInt() != 0;
      r.keySetId = in.readString();
      r.keyType = in.readString();
      return r;
    }

    @Override
    public PinRequest[] newArray(int size) {
      return new PinRequest[size];
    }
  };

  public static final Parcelable.Creator<PinRequest> CREATOR = PinRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(secureEntryType == null ? null : secureEntryType.name());
    dest.writeInt(minPinLength);
    dest.writeInt(maxPinLength);
    dest.writeLong(timeout);
    dest.writeString(prompt);
    dest.writeInt(bypassAllowed ? 1 : 0);
    dest.writeInt(isRetry ? 1 : 0);
    dest.writeInt(isLastTry ? 1 : 0);
    dest.writeString(keypadLayout == null ? null : keypadLayout.name());
    dest.writeInt(isOfflineAllowed ? 1 : 0);
    dest.writeString(keySetId);
    dest.writeString(keyType);
  }

  public SecureEntryType secureEntryType;
  public int minPinLength;
  public int maxPinLength;
  public long timeout;
  public String prompt;
  /**
   * Private with only a setter. The creator can still assign it directly because its anonymous
   * class is nested inside PinRequest.
   */
  private boolean bypassAllowed;
  public boolean isRetry;
  public boolean isLastTry;
  public KeypadLayout keypadLayout;
  public boolean isOfflineAllowed;
  public String keySetId;
  public String keyType;

  public void setBypassAllowed(boolean bypassAllowed) {
    this.bypassAllowed = bypassAllowed;
  }
}
