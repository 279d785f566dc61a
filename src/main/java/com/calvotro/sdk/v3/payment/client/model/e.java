/*
 * Card data subclass whose constructors always set cardData, either empty or built from a
 * PaymentCard, and which adds a card, a balance and transaction data.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class e extends CardData2 {
  /**
   * createFromParcel uses the no-argument constructor, so a rebuilt instance holds a fresh empty
   * CardData.
   */
  public static final Parcelable.Creator<e> a_4 = new Parcelable.Creator<e>() {
    @Override
    public e createFromParcel(Parcel in) {
      return new e();
    }

    @Override
    public e[] newArray(int size) {
      return new e[size];
    }
  };

  public static final Parcelable.Creator<e> CREATOR = a_4;

  public e() {
    cardData = new CardData();
  }

  public e(com.calvotro.core.api.payments.PaymentCard card) {
    cardData = new CardData(card);
  }

  private com.calvotro.sdk.v3.pay.a card;
  /**
   * Initialized here and never reassigned in this class, so b() never returns null; callers fill
   * the returned object in place.
   */
  private com.calvotro.sdk.v3.pay.b transactionData = new com.calvotro.sdk.v3.pay.b();
  private com.calvotro.sdk.v3.payments.w balance;

  public com.calvotro.sdk.v3.pay.b b() {
    return transactionData;
  }

  public e a(com.calvotro.sdk.v3.pay.a card) {
    this.card = card;
    return this;
  }

  public e a(com.calvotro.sdk.v3.payments.w balance) {
    this.balance = balance;
    return this;
  }
}
