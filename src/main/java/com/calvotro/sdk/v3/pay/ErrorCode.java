/*
 * Three error kinds; pay.b writes them under the txError key.
 */
package com.calvotro.sdk.v3.pay;

/** Error of a reader transaction. */
public enum ErrorCode {
  TERMINAL_BUSY, TERMINAL_UNAVAILABLE, TERMINAL_GENERAL
}
