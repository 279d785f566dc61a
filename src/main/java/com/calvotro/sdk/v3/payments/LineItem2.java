/*
 * Parcelable with no fields, so it crosses a parcel as an empty record.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class LineItem2 implements Parcelable {
  public static final Parcelable.Creator<LineItem2> LineItemCreator = new Parcelable.Creator<LineItem2>() {
    @Override
    public LineItem2 createFromParcel(Parcel in) {
      return new LineItem2();
    }

    @Override
    public LineItem2[] newArray(int size) {
      return new LineItem2[size];
    }
  };

  /**
   * Android looks the creator up through CREATOR, which aliases LineItemCreator; each call returns
   * a fresh instance.
   */
  public static final Parcelable.Creator<LineItem2> CREATOR = LineItemCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
