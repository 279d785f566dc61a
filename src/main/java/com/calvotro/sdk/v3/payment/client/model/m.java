/*
 * Fluent builder on top of CreditResult; each setter stores one value and returns this as m, and
 * only the credit record has a getter, a().
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The result of a credit. */
public class m extends CreditResult {
  private Long amount;
  private String state;
  private String entryType;
  private String creditId;
  private String orderId;
  private String maskedPan;
  private com.calvotro.sdk.v3.payments.g credit;

  public m a(Long amount) {
    this.amount = amount;
    return this;
  }

  /**
   * String setters differ by letter: e state, c entry type, b credit id, a order id, d masked PAN.
   */
  public m e(String state) {
    this.state = state;
    return this;
  }

  public m c(String entryType) {
    this.entryType = entryType;
    return this;
  }

  public m b(String creditId) {
    this.creditId = creditId;
    return this;
  }

  public m a(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public m d(String maskedPan) {
    this.maskedPan = maskedPan;
    return this;
  }

  public m a(com.calvotro.sdk.v3.payments.g credit) {
    this.credit = credit;
    return this;
  }

  public com.calvotro.sdk.v3.payments.g a() {
    return credit;
  }
}
