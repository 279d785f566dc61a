package com.calvotro.sdk.gosdk.android_core.calc;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A Decimal value which represents a number of dollars and cents.
 *
 * <p>Dividing and changing the scale only accept HALF_UP rounding.</p>
 */
public final class Price extends Decimal {

  /** Multiplier from dollars to cents */
  public static final Decimal HUNDRED = new Decimal(100L);

  public static final Price ZERO = new Price(0L);

  /**
   * The result is divided to 7 decimal places, rounded half up.
   */
  public static Price divideFixedScale(Price a, Decimal b) {
    return a.divide(b, 7, RoundingMode.HALF_UP);
  }

  public Price(long value) {
    super(value, 2);
  }

  public Price(String value) {
    super(value);
  }

  public Price(double value, int scale) {
    super(value, scale);
  }

  public Price(Price other, int newScale) {
    super(other, newScale);
  }

  public Price(Decimal other, int newScale) {
    super(other, newScale);
  }

  /** @return The number of cents in this Price */
  public final long getCents() {
    // The cents are rounded half up, so 12.345 gives 1235.
    return multiply(HUNDRED, 0, RoundingMode.HALF_UP).longValue();
  }

  /**
   * Multiplies this Price by a {@link Decimal}.
   * The result has scale equal to the larger of the scales of the two multiplicands.
   */
  @Override
  public final Price multiply(Decimal other) {
    return new Price(value * other.value, Math.max(scale, other.scale));
  }

  @Override
  public final Price multiply(BigDecimal other) {
    return new Price(value * other.doubleValue(), Math.max(scale, other.scale()));
  }

  @Override
  public final Price multiply(Decimal other, int newScale, RoundingMode roundingMode) {
    // Only UP and HALF_UP are accepted, and any other mode throws an exception.
    switch (roundingMode) {
      case UP:
        return new Price(roundUp(value * other.value, newScale), newScale);
      case HALF_UP:
        return new Price(value * other.value, newScale);
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public final Price divide(Decimal other, int newScale, RoundingMode roundingMode) {
    if (roundingMode != RoundingMode.HALF_UP) { // The only rounding mode allowed
      throw new IllegalArgumentException();
    }
    return new Price(value / other.value, newScale);
  }

  @Override
  public final Price divide(Decimal other) {
    return divideFixedScale(this, other);
  }

  public final Price add(Price other) {
    // The argument is rounded to whole cents before it is added, while the receiver keeps its
    // fractional cents.
    return addFractionalCents(round(other));
  }

  public final Price addFractionalCents(Price other) {
    return new Price(this.value + other.value, Math.max(this.scale, other.scale));
  }

  public final Price subtract(Price other) {
    return subtractFractionalCents(round(other));
  }

  public final Price subtractFractionalCents(Price other) {
    return new Price(this.value - other.value, Math.max(this.scale, other.scale));
  }

  @Override
  public final Price setScale(int newScale, RoundingMode roundingMode) {
    if (roundingMode != RoundingMode.HALF_UP) {
      throw new IllegalArgumentException(
          "RoundingMode.HALF_UP is the only accepted rounding mode"); // The only rounding mode allowed
    }

    // Returns the same instance when the scale is already the one asked for.
    if (this.scale == newScale) {
      return this;
    }
    return new Price(this, newScale);
  }

  public final boolean isLessThan(Price other) {
    return compareTo(other) < 0;
  }

  public final boolean isGreaterThan(Price other) {
    return compareTo(other) > 0;
  }

  /** Rounds off to nearest 2 decimal places */
  public final Price round() {
    return setScale(2, RoundingMode.HALF_UP);
  }

  public static Price round(Price p) {
    return p.round();
  }
}
