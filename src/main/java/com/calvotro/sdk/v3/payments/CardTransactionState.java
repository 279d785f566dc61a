package com.calvotro.sdk.v3.payments;

/** The state of a card transaction. */
public enum CardTransactionState {
  UNKNOWN, PENDING, CLOSED
}
