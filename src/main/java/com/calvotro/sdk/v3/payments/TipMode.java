/*
 * Tip given upfront, asked on screen before or after payment, on paper, or none.
 */
package com.calvotro.sdk.v3.payments;

/** When and how a tip is taken. */
public enum TipMode {
  TIP_PROVIDED, ON_SCREEN_BEFORE_PAYMENT, ON_SCREEN_AFTER_PAYMENT, ON_PAPER, NO_TIP
}
