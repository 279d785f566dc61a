/*
 * Enumerates two alpha device kinds as constants for callers to compare.
 */
package com.calvotro.util;

public enum AlphaDeviceKind {
  ALPHA_E161,
  ALPHA_COMMON_ATM
}
