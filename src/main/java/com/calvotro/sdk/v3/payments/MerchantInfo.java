/*
 * Holds one additional-charge setting (id, charge type, percentage value and enabled flag) set
 * through void letter setters and read through bean getters. TipRequest keeps one of these as its
 * additional charge.
 */
package com.calvotro.sdk.v3.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class MerchantInfo implements Parcelable {
  public static final Parcelable.Creator<MerchantInfo> CREATOR = new Parcelable.Creator<MerchantInfo>() {
    @Override
    public MerchantInfo createFromParcel(Parcel in) {
      return new MerchantInfo();
    }

    @Override
    public MerchantInfo[] newArray(int size) {
      return new MerchantInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String id;
  private AdditionalChargeType type;
  private Long percentageDecimal;
  private Boolean enabled;

  public void a(String id) {
    this.id = id;
  }

  public void a(AdditionalChargeType type) {
    this.type = type;
  }

  /**
   * b is overloaded: b(Long) sets the percentage value and b(Boolean) the enabled flag, just as
   * a(String) and a(AdditionalChargeType) split id and type.
   */
  public void b(Long percentageDecimal) {
    this.percentageDecimal = percentageDecimal;
  }

  public void b(Boolean enabled) {
    this.enabled = enabled;
  }

  public String getId() {
    return id;
  }

  public AdditionalChargeType getType() {
    return type;
  }

  public Long getPercentageDecimal() {
    return percentageDecimal;
  }

  public Boolean getEnabled() {
    return enabled;
  }
}
