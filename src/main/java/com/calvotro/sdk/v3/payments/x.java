/*
 * Write-only JSON builder for one tax rate row: a(Long) writes rate, b(Long) taxableAmount,
 * c(Long) taxAmount, and a(Boolean) the isVat flag.
 */
package com.calvotro.sdk.v3.payments;

/** A taxable amount rate of a payment. */
public class x extends com.calvotro.sdk.v3.JsonFields<x> {
  public x a(String value) {
    return put("id", value);
  }

  public x b(String value) {
    return put("name", value);
  }

  public x a(Long value) {
    return put("rate", value);
  }

  public x b(Long value) {
    return put("taxableAmount", value);
  }

  public x c(Long value) {
    return put("taxAmount", value);
  }

  public x a(Boolean value) {
    return put("isVat", value);
  }
}
