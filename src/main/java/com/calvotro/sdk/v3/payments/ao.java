/*
 * Holds a vaulted card's cardholder name, first six and last four digits, expiration date and
 * token. Three parallel accessor sets work on the same fields: short getters, bean getters and
 * setters, and short setters that return this for chaining.
 */
package com.calvotro.sdk.v3.payments;

/** A vaulted card. */
public class ao {
  private String cardholderName;
  private String first6;
  private String last4;
  private String expirationDate;
  private String token;

  /**
   * Short getter and setter letters differ: e() reads cardholderName but e(String) writes token,
   * and c(String) is the name setter.
   */
  public String e() {
    return cardholderName;
  }

  public String a() {
    return first6;
  }

  public String b() {
    return last4;
  }

  public String f() {
    return expirationDate;
  }

  public String g() {
    return token;
  }

  public String getCardholderName() {
    return cardholderName;
  }

  /**
   * Bean setters return void; use the short setters to chain.
   */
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

  public String getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(String expirationDate) {
    this.expirationDate = expirationDate;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public ao a(String first6) {
    this.first6 = first6;
    return this;
  }

  public ao b(String last4) {
    this.last4 = last4;
    return this;
  }

  public ao c(String cardholderName) {
    this.cardholderName = cardholderName;
    return this;
  }

  public ao d(String expirationDate) {
    this.expirationDate = expirationDate;
    return this;
  }

  public ao e(String token) {
    this.token = token;
    return this;
  }
}
