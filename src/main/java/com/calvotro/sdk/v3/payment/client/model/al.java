/*
 * Fluent holder for an order id, payment id, amount, state text and payment object, set by
 * overloads that return this.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The payment recorded for a credit. */
public class al {
  private String orderId;
  private String paymentId;
  private Long amount;
  private String state;
  private com.calvotro.sdk.v3.payments.t payment;

  /**
   * String setters differ by letter: a(String) sets the order id, b(String) the payment id,
   * c(String) the state.
   */
  public al a(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public al b(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public al a(Long amount) {
    this.amount = amount;
    return this;
  }

  public al c(String state) {
    this.state = state;
    return this;
  }

  public al a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }
}
