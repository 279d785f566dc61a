/*
 * Either the DEFAULT or the NEXO message format.
 */
package com.calvotro.sdk.v3.payments;

/** Message format of a transaction. */
public enum TxFormat {
  DEFAULT, NEXO
}
