/*
 * Builds a Decimal of scale two from cents, so 1999 reads as 19.99.
 */
package com.calvotro.core.internal.calc;

/** An amount of money in currency units, built from cents. */
public class Price extends Decimal {
    public static final Price ZERO = new Price(0L);

    public Price(long cents) {
        super(cents, 2);
    }
}
