/*
 * Tender kinds a payment request can carry: cash or check.
 */
package com.calvotro.sdk.v3.payment.client.model;

public enum TenderType {
  CASH,
  CHECK
}
