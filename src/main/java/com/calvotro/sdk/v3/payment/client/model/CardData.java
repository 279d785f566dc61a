/*
 * Holds the data read from a card: track strings, PAN, cardholder and name parts, expiry, first
 * and last digits and an encrypted flag, plus an attached transaction object. The second
 * constructor fills it from a PaymentCard, and fields are read back through one-letter accessors.
 * Its parcel form is empty, so none of this crosses a Parcel.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardData implements Parcelable {
  public static final Parcelable.Creator<CardData> CardDataCreator = new Parcelable.Creator<CardData>() {
    @Override
    public CardData createFromParcel(Parcel in) {
      return new CardData();
    }

    @Override
    public CardData[] newArray(int size) {
      return new CardData[size];
    }
  };

  public static final Parcelable.Creator<CardData> CREATOR = CardDataCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  private String track1;
  private String track2;
  private String track3;
  private Boolean encrypted;
  private String pan;
  private String firstName;
  private String lastName;
  private String exp;
  private String last4;
  private String first6;
  private String cardholderName;

  public CardData() {
  }

  /** The card data of a card the reader read; the card keeps its first six digits in first4. */
  public CardData(com.calvotro.core.api.payments.PaymentCard card) {
    track1 = card.track1;
    track2 = card.track2;
    track3 = card.track3;
    encrypted = card.encrypted;
    pan = card.pan;
    firstName = card.firstName;
    lastName = card.lastName;
    exp = card.exp;
    last4 = card.last4;
    first6 = card.first4;
    cardholderName = card.cardholderName;
  }

  /**
   * Accessors map by letter: a to track1, b to track2, e to track3, f to encrypted, g to pan, h to
   * firstName, i to lastName, j to exp, k to last4, l to first6 and n to cardholderName.
   */
  public String a() {
    return track1;
  }

  public String b() {
    return track2;
  }

  public String e() {
    return track3;
  }

  public Boolean f() {
    return encrypted;
  }

  public String g() {
    return pan;
  }

  public String h() {
    return firstName;
  }

  public String i() {
    return lastName;
  }

  public String j() {
    return exp;
  }

  public String k() {
    return last4;
  }

  public String l() {
    return first6;
  }

  public String n() {
    return cardholderName;
  }

  private com.calvotro.sdk.v3.pay.b transactionData;

  /**
   * Shares the name a with the track1 getter; passing an argument selects this setter, which
   * returns this for chaining.
   */
  public CardData a(com.calvotro.sdk.v3.pay.b transactionData) {
    this.transactionData = transactionData;
    return this;
  }
}
