/*
 * Fourteen single-letter codes, declared in alphabetical order with no extra data.
 */
package com.calvotro.sdk.v3.globalbin;

/** Detail card indicator of a BIN record. */
public enum DetailCardIndicator {
  C, E, H, J, K, L, M, N, O, P, R, S, T, X
}
