package com.calvotro.sdk.v3.payments;

/** Receipt details of a payment. */
public class g {
  private com.calvotro.sdk.v3.base.b order;

  public g a(com.calvotro.sdk.v3.base.b order) {
    this.order = order;
    return this;
  }
}
