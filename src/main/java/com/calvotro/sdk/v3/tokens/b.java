/*
 * Fluent builder for a tokenized card's details: every setter stores its argument and returns this
 * so calls chain, and no getters are declared here.
 */
package com.calvotro.sdk.v3.tokens;

/** The card behind a token. */
public class b {
  private String first6;
  private String last4;
  private String cardholderName;
  private String expirationYear;
  private String expirationMonth;
  private com.calvotro.sdk.v3.payments.CardType brand;
  private String brandName;

  /**
   * String setters by letter: c first6, d last4, e cardholderName, b expirationYear, a
   * expirationMonth, f brandName; a is also overloaded for the CardType brand.
   */
  public b c(String first6) {
    this.first6 = first6;
    return this;
  }

  public b d(String last4) {
    this.last4 = last4;
    return this;
  }

  public b e(String cardholderName) {
    this.cardholderName = cardholderName;
    return this;
  }

  public b b(String expirationYear) {
    this.expirationYear = expirationYear;
    return this;
  }

  public b a(String expirationMonth) {
    this.expirationMonth = expirationMonth;
    return this;
  }

  public b a(com.calvotro.sdk.v3.payments.CardType brand) {
    this.brand = brand;
    return this;
  }

  public b f(String brandName) {
    this.brandName = brandName;
    return this;
  }
}
