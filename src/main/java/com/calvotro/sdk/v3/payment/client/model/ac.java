/*
 * Wraps a refund record and exposes it only through i().
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A void request. */
public class ac {
  private com.calvotro.sdk.v3.payments.ac refund;

  public com.calvotro.sdk.v3.payments.ac i() {
    return refund;
  }
}
