/*
 * Collects an action string, a BinRequest and a ResponseType through chained a(...) calls. Each
 * call stores one field and returns this, so the calls can be joined in any order. The class is
 * Parcelable so it can be handed between Android components.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotro.sdk.v3.binhandler.BinRequest;
import com.calvotro.sdk.v3.binhandler.ResponseType;

public final class EmiOption implements Parcelable {
  public static final Parcelable.Creator<EmiOption> EmiOptionCreator = new Parcelable.Creator<EmiOption>() {
    @Override
    public EmiOption createFromParcel(Parcel in) {
      return new EmiOption();
    }

    @Override
    public EmiOption[] newArray(int size) {
      return new EmiOption[size];
    }
  };

  public static final Parcelable.Creator<EmiOption> CREATOR = EmiOptionCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String action;
  private BinRequest binRequest;
  private ResponseType responseType;

  /**
   * Java picks among the three a overloads by the argument's static type. A bare a(null) matches
   * all of them and will not compile, so cast the null to the intended type.
   */
  public EmiOption a(String action) {
    this.action = action;
    return this;
  }

  public EmiOption a(BinRequest binRequest) {
    this.binRequest = binRequest;
    return this;
  }

  public EmiOption a(ResponseType responseType) {
    this.responseType = responseType;
    return this;
  }
}
