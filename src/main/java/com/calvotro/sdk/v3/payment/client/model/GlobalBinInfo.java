/*
 * Holds what is known about a card's BIN: its CardType from the payments package, whether it is a
 * credit card, whether it is a purchase card and whether it is eligible. The field types differ on
 * purpose. creditCard is a boxed Boolean that stays null when unknown, while purchaseCard and
 * eligible are primitives that read false until set.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class GlobalBinInfo implements Parcelable {
  public static final Parcelable.Creator<GlobalBinInfo> CREATOR = new Parcelable.Creator<GlobalBinInfo>() {
    @Override
    public GlobalBinInfo createFromParcel(Parcel in) {
      return new GlobalBinInfo();
    }

    @Override
    public GlobalBinInfo[] newArray(int size) {
      return new GlobalBinInfo[size];
    }
  };

  public static final Parcelable.Creator<GlobalBinInfo> GlobalBinInfoCreator = CREATOR;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private com.calvotro.sdk.v3.payments.CardType cardType;
  private Boolean creditCard;
  private boolean purchaseCard;

  public com.calvotro.sdk.v3.payments.CardType getCardType() {
    return cardType;
  }

  public void setCardType(com.calvotro.sdk.v3.payments.CardType cardType) {
    this.cardType = cardType;
  }

  /**
   * Returns null, not false, until setCreditCard is called. Compare with Boolean.TRUE.equals(...)
   * rather than unboxing, which throws on null.
   */
  public Boolean getCreditCard() {
    return creditCard;
  }

  public void setCreditCard(Boolean creditCard) {
    this.creditCard = creditCard;
  }

  public boolean isPurchaseCard() {
    return purchaseCard;
  }

  public void setPurchaseCard(boolean purchaseCard) {
    this.purchaseCard = purchaseCard;
  }

  private boolean eligible;

  public boolean isEligible() {
    return eligible;
  }

  public void setEligible(boolean eligible) {
    this.eligible = eligible;
  }
}
