/*
 * Fluent holder of an order id, refund id, success flag and refund record; each setter returns
 * this for chaining.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The result of a refund or a void. */
public class ad {
  private String orderId;
  private String refundId;
  private Boolean success;
  private com.calvotro.sdk.v3.payments.ac refund;

  public ad a(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public ad b(String refundId) {
    this.refundId = refundId;
    return this;
  }

  /**
   * Overload picked by type: a(String) sets the order id, a(Boolean) the success flag.
   */
  public ad a(Boolean success) {
    this.success = success;
    return this;
  }

  public ad a(com.calvotro.sdk.v3.payments.ac refund) {
    this.refund = refund;
    return this;
  }
}
