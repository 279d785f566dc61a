/*
 * Fluent holder for one additional charge: amount, charge id, voided and captured flags, applied
 * amount and charge type, with each setter returning this.
 */
package com.calvotro.sdk.v3.payments;

/** An additional charge of a card payment. */
public class a {
  private Long amount;
  private String chargeId;
  private Boolean voided;
  private Long appliedAmount;
  private Boolean captured;
  private AdditionalChargeType type;

  /**
   * Overloads pair up by type: a(Long) sets the amount and b(Long) the applied amount, a(Boolean)
   * sets captured and b(Boolean) voided.
   */
  public a a(Long amount) {
    this.amount = amount;
    return this;
  }

  public a a(String chargeId) {
    this.chargeId = chargeId;
    return this;
  }

  public a b(Boolean voided) {
    this.voided = voided;
    return this;
  }

  public a b(Long appliedAmount) {
    this.appliedAmount = appliedAmount;
    return this;
  }

  public a a(Boolean captured) {
    this.captured = captured;
    return this;
  }

  public a a(AdditionalChargeType type) {
    this.type = type;
    return this;
  }

  /**
   * Getters a(), b(), e() and f() read the charge id, type, amount and applied amount.
   */
  public String a() {
    return chargeId;
  }

  public AdditionalChargeType b() {
    return type;
  }

  public Long e() {
    return amount;
  }

  public Long f() {
    return appliedAmount;
  }
}
