/*
 * Wraps one ProcessingInfo for a pre-authorization request, exposed through a getter and a setter.
 * The setter stores the given reference, so later changes to that ProcessingInfo object show
 * through getProcessingInfo. CREATOR aliases PreAuthRequestCreator, since Android looks up the
 * field named CREATOR.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PreAuthRequest implements Parcelable {
  public static final Parcelable.Creator<PreAuthRequest> PreAuthRequestCreator = new Parcelable.Creator<PreAuthRequest>() {
    @Override
    public PreAuthRequest createFromParcel(Parcel in) {
      return new PreAuthRequest();
    }

    @Override
    public PreAuthRequest[] newArray(int size) {
      return new PreAuthRequest[size];
    }
  };

  public static final Parcelable.Creator<PreAuthRequest> CREATOR = PreAuthRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private ProcessingInfo processingInfo;

  public ProcessingInfo getProcessingInfo() {
    return processingInfo;
  }

  public void setProcessingInfo(ProcessingInfo processingInfo) {
    this.processingInfo = processingInfo;
  }
}
