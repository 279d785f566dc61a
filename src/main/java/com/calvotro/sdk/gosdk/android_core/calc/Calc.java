/*
 * Shared division helper: 1 divided by 3 gives 0.3333333, and a zero divisor throws
 * ArithmeticException.
 */
package com.calvotro.sdk.gosdk.android_core.calc;

import java.math.RoundingMode;

public final class Calc {
  private Calc() {}

  /** Divides to seven decimal places, rounding half up. */
  public static Decimal divideFixedScale(Decimal a, Decimal b) {
    return a.divide(b, 7, RoundingMode.HALF_UP);
  }
}
