package com.calvotro.sdk.v3.pay;

/** Transaction data of a card: the payment it belongs to. */
public class b {
  private com.calvotro.sdk.v3.payments.t payment;

  public b a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }
}
