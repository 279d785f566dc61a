/*
 * Carries the card side of a payment as plain fields. They are filled by bean setters or by short
 * setters, most of which return this for chaining, and read through short or bean getters. d()
 * serializes the whole object with Gson, which reads the fields directly rather than through
 * accessors. referenceNo appears as referenceId both in the bean methods and in Gson output, and
 * transactionNo and referenceNo each have two short setters.
 */
package com.calvotro.sdk.v3.payments;

import java.util.Map;

/** The card part of a payment. */
public class d {
  private Map<String, String> extra;
  private CardEntryType entryType;
  private String transactionNo;
  /**
   * Gson writes and reads this field under "referenceId", matching getReferenceId and
   * setReferenceId rather than the field name.
   */
  @com.google.gson.annotations.SerializedName("referenceId")
  private String referenceNo;

  /** Extra values of the card transaction, such as the "cvmResult" name. */
  public Map<String, String> l() {
    return extra;
  }

  public CardEntryType b() {
    return entryType;
  }

  /**
   * a(String) and e(String) both set transactionNo, and b(String) and d(String) both set
   * referenceNo, so either member of a pair leaves the same state.
   */
  public d a(String transactionNo) {
    this.transactionNo = transactionNo;
    return this;
  }

  public d b(String referenceNo) {
    this.referenceNo = referenceNo;
    return this;
  }

  /**
   * begBalance, endBalance, captured, currency, first6 and last4 are set only through their bean
   * setters.
   */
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

  /**
   * Short getter letters follow no field order; for example e() gives first6, f() gives last4 and
   * i() gives referenceNo.
   */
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
    // Uses a fresh default Gson on each call, so null fields such as an unset vaultedCard are left
    // out, extra becomes a JSON object, vaultedCard is nested with its own fields, and
    // sequenceNumber is included.
    return new com.google.gson.Gson().toJson(this);
  }

  public String getCardholderName() {
    return cardholderName;
  }

  public void setCardholderName(String cardholderName) {
    this.cardholderName = cardholderName;
  }

  public String getFirst6() {
    return first6;
  }

  public void setFirst6(String first6) {
    this.first6 = first6;
  }

  public String getLast4() {
    return last4;
  }

  public void setLast4(String last4) {
    this.last4 = last4;
  }

  public String getAuthCode() {
    return authCode;
  }

  public void setAuthCode(String authCode) {
    this.authCode = authCode;
  }

  public AVSResult getAvsResult() {
    return avsResult;
  }

  public void setAvsResult(AVSResult avsResult) {
    this.avsResult = avsResult;
  }

  public Long getBegBalance() {
    return begBalance;
  }

  public void setBegBalance(Long begBalance) {
    this.begBalance = begBalance;
  }

  public Boolean getCaptured() {
    return captured;
  }

  public void setCaptured(Boolean captured) {
    this.captured = captured;
  }

  public CardType getCardType() {
    return cardType;
  }

  public void setCardType(CardType cardType) {
    this.cardType = cardType;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public Long getEndBalance() {
    return endBalance;
  }

  public void setEndBalance(Long endBalance) {
    this.endBalance = endBalance;
  }

  public CardEntryType getEntryType() {
    return entryType;
  }

  public void setEntryType(CardEntryType entryType) {
    this.entryType = entryType;
  }

  public java.util.Map<String, String> getExtra() {
    return extra;
  }

  public void setExtra(java.util.Map<String, String> extra) {
    this.extra = extra;
  }

  public String getReferenceId() {
    return referenceNo;
  }

  public void setReferenceId(String referenceId) {
    this.referenceNo = referenceId;
  }

  public CardTransactionState getState() {
    return state;
  }

  public void setState(CardTransactionState state) {
    this.state = state;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getTransactionNo() {
    return transactionNo;
  }

  public void setTransactionNo(String transactionNo) {
    this.transactionNo = transactionNo;
  }

  public CardTransactionType getType() {
    return type;
  }

  public void setType(CardTransactionType type) {
    this.type = type;
  }

  public ao getVaultedCard() {
    return vaultedCard;
  }

  public void setVaultedCard(ao vaultedCard) {
    this.vaultedCard = vaultedCard;
  }

  /**
   * True once extra has been set to any map, even an empty one; l() then gives that map.
   */
  public boolean u() {
    return extra != null;
  }

  public d c(String authCode) {
    this.authCode = authCode;
    return this;
  }

  public d d(String referenceId) {
    this.referenceNo = referenceId;
    return this;
  }

  public d e(String transactionNo) {
    this.transactionNo = transactionNo;
    return this;
  }

  public d f(String cardholderName) {
    this.cardholderName = cardholderName;
    return this;
  }

  public d g(String token) {
    this.token = token;
    return this;
  }

  public d a(CardType cardType) {
    this.cardType = cardType;
    return this;
  }

  /**
   * Unlike most short setters, a(Map), a(AVSResult) and a(ao) return void and cannot be chained.
   */
  public void a(Map<String, String> extra) {
    this.extra = extra;
  }

  /**
   * The a overloads differ only by parameter type, so a(null) needs a cast to pick one.
   */
  public d a(CardTransactionState state) {
    this.state = state;
    return this;
  }

  public d a(CardEntryType entryType) {
    this.entryType = entryType;
    return this;
  }

  public d a(CardTransactionType type) {
    this.type = type;
    return this;
  }

  public void a(AVSResult avsResult) {
    this.avsResult = avsResult;
  }

  public void a(ao vaultedCard) {
    this.vaultedCard = vaultedCard;
  }

  /**
   * Set only through h(Long); nothing in this class reads it except the Gson output of d().
   */
  private Long sequenceNumber;

  public d h(Long sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
    return this;
  }
}
