package com.calvotro.sdk.v3.payments;

import java.util.Map;

/** The card part of a payment. */
public class d {
  private Map<String, String> extra;
  private CardEntryType entryType;
  private String transactionNo;
  private String referenceNo;

  /** Extra values of the card transaction, such as the "cvmResult" name. */
  public Map<String, String> l() {
    return extra;
  }

  public CardEntryType b() {
    return entryType;
  }

  public void a(String transactionNo) {
    this.transactionNo = transactionNo;
  }

  public void b(String referenceNo) {
    this.referenceNo = referenceNo;
  }

  private String cardholderName;
  private String first6;
  private String last4;
  private String authCode;
  private AVSResult avsResult;
  private Long begBalance;
  private Boolean captured;
  private CardType cardType;
  private String currency;
  private Long endBalance;
  private CardTransactionState state;
  private String token;
  private CardTransactionType type;
  private ao vaultedCard;

  public String p() {
    return cardholderName;
  }

  public String e() {
    return first6;
  }

  public String f() {
    return last4;
  }

  public String h() {
    return authCode;
  }

  public AVSResult o() {
    return avsResult;
  }

  public Long m() {
    return begBalance;
  }

  public Boolean t() {
    return captured;
  }

  public CardType a() {
    return cardType;
  }

  public String s() {
    return currency;
  }

  public Long n() {
    return endBalance;
  }

  public String i() {
    return referenceNo;
  }

  public CardTransactionState k() {
    return state;
  }

  public String q() {
    return token;
  }

  public String j() {
    return transactionNo;
  }

  public CardTransactionType g() {
    return type;
  }

  public ao r() {
    return vaultedCard;
  }

  /** This card transaction as JSON, under the field names of the SDK's card transaction model. */
  public String d() {
    return new com.google.gson.Gson().toJson(this);
  }
}
