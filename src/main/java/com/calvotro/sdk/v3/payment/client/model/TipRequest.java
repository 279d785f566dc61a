/*
 * Holds card details as public fields (number, card-present flag, billing address, CVV, expiry and
 * ZIP) plus one additional-charge setting kept in a MerchantInfo.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TipRequest implements Parcelable {
  public static final Parcelable.Creator<TipRequest> TipRequestCreator = new Parcelable.Creator<TipRequest>() {
    @Override
    public TipRequest createFromParcel(Parcel in) {
      return new TipRequest();
    }

    @Override
    public TipRequest[] newArray(int size) {
      return new TipRequest[size];
    }
  };

  /**
   * Android looks up CREATOR; it is the same object as TipRequestCreator.
   */
  public static final Parcelable.Creator<TipRequest> CREATOR = TipRequestCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * These public fields can be written directly; a(), h() and f() only read cardNumber, billingZip
   * and isCardPresent.
   */
  public String cardNumber;
  public boolean isCardPresent;
  public String billingAddress;
  public String cvv;
  public String expiration;
  public String billingZip;

  private com.calvotro.sdk.v3.payments.MerchantInfo additionalCharge;

  public String a() {
    return cardNumber;
  }

  public String h() {
    return billingZip;
  }

  /**
   * isCardPresent is a primitive boolean boxed on return, so f() never returns null and yields
   * false until the field is set.
   */
  public Boolean f() {
    return isCardPresent;
  }

  /**
   * Stores the reference as given; getAdditionalCharge returns that same object.
   */
  public void a(com.calvotro.sdk.v3.payments.MerchantInfo additionalCharge) {
    this.additionalCharge = additionalCharge;
  }

  public com.calvotro.sdk.v3.payments.MerchantInfo getAdditionalCharge() {
    return additionalCharge;
  }
}
