/*
 * Four card functions; pay.a stores the chosen one as its name() string.
 */
package com.calvotro.sdk.v3.pay;

/** Function a card is used with. */
public enum CardFunction {
  CREDIT, DEBIT, PINLESS_DEBIT, SNAP
}
