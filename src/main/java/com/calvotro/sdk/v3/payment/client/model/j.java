/*
 * Fluent builder over an authorization result: each setter stores one value and returns this as j.
 * a(String) and a(payments.t) write orderId and payment, which are not declared here and so come
 * from PaymentResult.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The result of an authorization. */
public class j extends PaymentResult {
  private Long amount;
  private String status;
  private String txType;
  private String paymentId;
  private com.calvotro.sdk.v3.pay.a card;
  private String maskedPan;
  private String cardType;

  public j a(Long amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Letters are picked per field: e sets status, c the transaction type, b the payment id, d the
   * masked PAN, f the card type.
   */
  public j e(String status) {
    this.status = status;
    return this;
  }

  public j c(String txType) {
    this.txType = txType;
    return this;
  }

  public j b(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public j a(com.calvotro.sdk.v3.pay.a card) {
    this.card = card;
    return this;
  }

  public j a(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public j d(String maskedPan) {
    this.maskedPan = maskedPan;
    return this;
  }

  public j f(String cardType) {
    this.cardType = cardType;
    return this;
  }

  public j a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }
}
