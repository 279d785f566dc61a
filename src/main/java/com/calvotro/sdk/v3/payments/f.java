/*
 * Immutable holder for one raw string, set at construction and returned unchanged by a().
 */
package com.calvotro.sdk.v3.payments;

/** Cash advance extra of a payment, as the raw string it was stored under. */
public class f {
  private final String extra;

  public f(String extra) {
    this.extra = extra;
  }

  public String a() {
    return extra;
  }
}
