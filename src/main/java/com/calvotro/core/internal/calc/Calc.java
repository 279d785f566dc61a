/*
 * Computes one tax figure in BigDecimal from a TaxRate, a Price and a VAT flag, and wraps it in a
 * TaxSummary.
 */
package com.calvotro.core.internal.calc;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Calc {
    public static final Decimal HUNDRED = new Decimal(100L, 0);

    private Calc() {}

    public interface TaxRate {
        String getId();
        Decimal getRate();
        Long getRateAsLong();
        Price getFlatTaxAmount();
        String getName();
        String getTaxType();
    }

    public static class TaxSummary {
        public final Decimal tax;

        TaxSummary(Decimal tax) {
            this.tax = tax;
        }
    }

    /**
     * The rate is a percentage. VAT is included in the amount, other tax comes on top of it; the
     * flat amount is added either way and the result is rounded half up to cents.
     */
    public static TaxSummary getTaxSummary(TaxRate rate, Price amount, boolean isVat) {
        // Scale 10 with HALF_UP keeps the division from throwing when a quotient does not
        // terminate; a rate of 20 gives 0.2000000000.
        BigDecimal fraction = rate.getRate().value.divide(HUNDRED.value, 10, RoundingMode.HALF_UP);
        // At rate 20, a VAT amount of 12.00 yields 12.00 minus 10.00, a tax of 2.00, while non-VAT
        // yields 2.40. A VAT rate of -100 divides by zero and throws ArithmeticException.
        BigDecimal tax = isVat
                ? amount.value.subtract(amount.value.divide(BigDecimal.ONE.add(fraction), 10, RoundingMode.HALF_UP))
                : amount.value.multiply(fraction);
        tax = tax.add(rate.getFlatTaxAmount().value).setScale(2, RoundingMode.HALF_UP);
        return new TaxSummary(new Decimal(tax));
    }
}
