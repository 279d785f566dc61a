/*
 * Holds the two outcomes as bare constants, with no data attached to either.
 */
package com.calvotro.sdk.v3.binhandler;

/** What the EMI app answers for a BIN: accept the card, or launch its own activity. */
public enum ResponseType {
  ACCEPTED,
  ACTIVITY_LAUNCH
}
