/*
 * Keeps a number as a double plus a scale. Every constructor and operation rounds half up to that
 * scale through BigDecimal. Arithmetic returns new instances. Equality, hashing and ordering look
 * only at the double, not at the scale.
 */
package com.calvotro.sdk.gosdk.android_core.calc;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A number with a fixed count of decimal places; Price builds on it for money. */
public class Decimal implements Comparable<Decimal> {
  public static final Decimal ONE = new Decimal(1L);
  public static final Decimal HUNDRED = new Decimal(100L);
  public static final Decimal MINUS1 = new Decimal(-1L);

  /**
   * Always already rounded to scale by the constructor.
   */
  final double value;
  final int scale;

  public Decimal(long value) {
    this(value, 0);
  }

  /** The unscaled value and its scale: (2500, 2) is 25.00. */
  public Decimal(long unscaledValue, int scale) {
    this(BigDecimal.valueOf(unscaledValue, scale).doubleValue(), scale);
  }

  public Decimal(double value) {
    // The scale comes from the double's shortest text: 0.15 gives 2 and 25.0 gives 1. 1.0E10 has a
    // negative scale, clamped to 0.
    this(value, Math.max(BigDecimal.valueOf(value).scale(), 0));
  }

  public Decimal(double value, int scale) {
    this.scale = scale;
    this.value = round(value, scale);
  }

  public Decimal(String value) {
    // "12.345" keeps scale 3, while "1E3" has scale -3, clamped to 0.
    this(new BigDecimal(value).doubleValue(), Math.max(new BigDecimal(value).scale(), 0));
  }

  public Decimal(Decimal other, int newScale) {
    this(other.value, newScale);
  }

  /**
   * Half up rounds ties away from zero: 2.345 at scale 2 is 2.35, and -2.345 is -2.35.
   */
  static double round(double value, int scale) {
    return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * Rounds any discarded digit away from zero: 1.231 at scale 2 is 1.24.
   */
  static double roundUp(double value, int scale) {
    return BigDecimal.valueOf(value).setScale(scale, RoundingMode.UP).doubleValue();
  }

  public Decimal multiply(long other) {
    return multiply(new Decimal(other));
  }

  public Decimal multiply(Decimal other) {
    // Multiplies the doubles, then rounds at the larger scale: 1.25 times 2 gives 2.50 at scale 2.
    return new Decimal(value * other.value, Math.max(scale, other.scale));
  }

  public Decimal multiply(BigDecimal other) {
    return new Decimal(value * other.doubleValue(), Math.max(scale, other.scale()));
  }

  public Decimal multiply(Decimal other, int newScale, RoundingMode roundingMode) {
    // Multiplies as exact BigDecimals and rounds once at newScale with the given mode.
    return new Decimal(BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(other.value)).setScale(newScale, roundingMode).doubleValue(), newScale);
  }

  public Decimal divide(Decimal other, int newScale, RoundingMode roundingMode) {
    return new Decimal(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(other.value), newScale, roundingMode).doubleValue(), newScale);
  }

  /**
   * Always gives seven decimal places, rounded half up.
   */
  public Decimal divide(Decimal other) {
    return Calc.divideFixedScale(this, other);
  }

  public Decimal setScale(int newScale, RoundingMode roundingMode) {
    return new Decimal(BigDecimal.valueOf(value).setScale(newScale, roundingMode).doubleValue(), newScale);
  }

  public long longValue() {
    // Truncates toward zero, so 2.99 gives 2 and -2.99 gives -2; callers that want rounding call
    // setScale(0, HALF_UP) first.
    return (long) value;
  }

  @Override
  public int compareTo(Decimal other) {
    return Double.compare(value, other.value);
  }

  @Override
  public boolean equals(Object other) {
    // 25 at scale 0 equals 25.00 at scale 2, which matches hashCode.
    return other instanceof Decimal && ((Decimal) other).value == value;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(value);
  }

  @Override
  public String toString() {
    // Prints trailing zeros up to the scale: 25 at scale 2 prints as "25.00".
    return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
  }
}
