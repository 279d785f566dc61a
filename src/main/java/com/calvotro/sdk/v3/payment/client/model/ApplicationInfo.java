/*
 * Holds an application's aid and label and moves them through a Parcel as two strings, aid first.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApplicationInfo implements Parcelable {
  public static final Parcelable.Creator<ApplicationInfo> ApplicationInfoCreator = new Parcelable.Creator<ApplicationInfo>() {
    @Override
    public ApplicationInfo createFromParcel(Parcel in) {
      // Reads in the order writeToParcel writes, aid then label; swapping either side would swap
      // the two values.
      return new ApplicationInfo().setAid(in.readString()).setLabel(in.readString());
    }

    @Override
    public ApplicationInfo[] newArray(int size) {
      return new ApplicationInfo[size];
    }
  };

  /**
   * CardDataCreator and CREATOR are the same creator, so all three names produce ApplicationInfo
   * objects.
   */
  public static final Parcelable.Creator<ApplicationInfo> CardDataCreator = ApplicationInfoCreator;

  public static final Parcelable.Creator<ApplicationInfo> CREATOR = ApplicationInfoCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(aid);
    dest.writeString(label);
  }

  private String aid;
  private String label;

  public String getAid() {
    return aid;
  }

  /**
   * Setters return this so createFromParcel can build the object in one chain.
   */
  public ApplicationInfo setAid(String aid) {
    this.aid = aid;
    return this;
  }

  public String getLabel() {
    return label;
  }

  public ApplicationInfo setLabel(String label) {
    this.label = label;
    return this;
  }
}
