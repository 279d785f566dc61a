/*
 * Seven constants with no fields; their ordinals follow declaration order, with REGULAR at 0.
 */
package com.calvotro.payment.pinlayout;

public enum PinLayoutMode {
  REGULAR,
  RANDOMIZED,
  OVERLAY,
  REGULAR_ALPHA_E161,
  REGULAR_ALPHA_COMMON_ATM,
  RANDOMIZED_ALPHA_E161,
  RANDOMIZED_ALPHA_COMMON_ATM
}
