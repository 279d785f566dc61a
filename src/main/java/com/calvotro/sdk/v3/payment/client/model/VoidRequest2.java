/*
 * Holds a void's processing details, a timeout and an amount; the two public number fields are
 * boxed and start null.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class VoidRequest2 implements Parcelable {
  public static final Parcelable.Creator<VoidRequest2> VoidRequestCreator = new Parcelable.Creator<VoidRequest2>() {
    @Override
    public VoidRequest2 createFromParcel(Parcel in) {
      return new VoidRequest2();
    }

    @Override
    public VoidRequest2[] newArray(int size) {
      return new VoidRequest2[size];
    }
  };

  /**
   * Android reads the CREATOR field; it aliases VoidRequestCreator.
   */
  public static final Parcelable.Creator<VoidRequest2> CREATOR = VoidRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Reached only through the bean accessor pair below; the setter stores the reference without
   * copying.
   */
  private ProcessingInfo processorDetails;

  public ProcessingInfo getProcessorDetails() {
    return processorDetails;
  }

  public void setProcessorDetails(ProcessingInfo processorDetails) {
    this.processorDetails = processorDetails;
  }

  public Integer timeout;
  public Long amount;
}
