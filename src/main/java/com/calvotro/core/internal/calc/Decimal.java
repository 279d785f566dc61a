/*
 * Holds an immutable BigDecimal built from an unscaled long and a scale; multiply returns a new
 * Decimal whose scale is the sum of both scales.
 */
package com.calvotro.core.internal.calc;

import java.math.BigDecimal;

public class Decimal {
    protected final BigDecimal value;

    public Decimal(long unscaledValue, int scale) {
        this(BigDecimal.valueOf(unscaledValue, scale));
    }

    Decimal(BigDecimal value) {
        this.value = value;
    }

    public Decimal multiply(Decimal other) {
        return new Decimal(value.multiply(other.value));
    }

    /**
     * Any fraction is truncated, so 19.99 gives 19.
     */
    public long longValue() {
        return value.longValue();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
