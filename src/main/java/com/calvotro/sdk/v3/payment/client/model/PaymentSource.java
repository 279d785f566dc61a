/*
 * Mutable holder whose single public id field is null until assigned.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Where a charge comes from, by its id. */
public final class PaymentSource {
  public String id;
}
