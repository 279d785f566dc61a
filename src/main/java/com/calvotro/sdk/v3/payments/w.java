/*
 * Holds one success flag, set through a(), which returns this for chaining.
 */
package com.calvotro.sdk.v3.payments;

/** The outcome of a balance inquiry. */
public class w {
  private Boolean success;

  public w a(Boolean success) {
    this.success = success;
    return this;
  }
}
