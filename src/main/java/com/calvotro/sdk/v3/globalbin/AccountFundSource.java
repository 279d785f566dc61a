/*
 * Single-letter codes kept as plain constants; their meanings aren't defined here.
 */
package com.calvotro.sdk.v3.globalbin;

/** Account fund source of a BIN record. */
public enum AccountFundSource {
  C, D, H, P, R
}
