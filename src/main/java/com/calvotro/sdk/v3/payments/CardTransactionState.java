/*
 * Three states, with UNKNOWN kept apart from PENDING and CLOSED.
 */
package com.calvotro.sdk.v3.payments;

/** State of a card transaction. */
public enum CardTransactionState {
  UNKNOWN, PENDING, CLOSED
}
