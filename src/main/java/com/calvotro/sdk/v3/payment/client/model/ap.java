/*
 * Fluent holder for an order id, payment id and paid flag; a(String) sets the order id and
 * a(Boolean) the paid flag, each returning this.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The result of a tender payment. */
public class ap {
  private String orderId;
  private String paymentId;
  private Boolean paid;

  public ap a(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public ap b(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public ap a(Boolean paid) {
    this.paid = paid;
    return this;
  }
}
