/*
 * Signature is taken on screen, on paper, or not at all.
 */
package com.calvotro.sdk.v3.payments;

/** Where the customer gives a signature. */
public enum DataEntryLocation {
  ON_SCREEN, ON_PAPER, NONE
}
