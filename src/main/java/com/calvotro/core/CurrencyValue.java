package com.calvotro.core;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * An amount of a currency, held either in major units (e.g. dollars) or in minor units (e.g. cents).
 */
public class CurrencyValue {
	Currency currency;
	private boolean isAmountInMajorUnits;
	private BigDecimal minorUnitFactor;
	private BigDecimal amount;

	/**
	 * converts major units to minor units e.g. 1.0 dollar = 100 cents
	 * @param amountInMajorUnits e.g 1 (implying 100 cents)
	 * @param currency e.g ISO currency
	 */
	public static long convertMajorToMinorUnits(BigDecimal amountInMajorUnits, Currency currency) {
	    return fromMajorUnits(amountInMajorUnits, currency).toMinorUnits();
    }

	/**
	 * BigDecimal.valueOf(double) uses the shortest decimal form of the double, so 0.29 stays 0.29
	 * and converts to 29 minor units.
	 */
	public static long convertMajorToMinorUnits(double amountInMajorUnits, Currency currency) {
		return convertMajorToMinorUnits(BigDecimal.valueOf(amountInMajorUnits), currency);
	}

	/**
	 * converts minor units (e.g. peasy values) to major units e.g. 100 cents = 1.0 dollar
	 * @param amountInMinorUnits
	 * @param currency ISO Currency
	 */
	public static BigDecimal convertMinorToMajorUnits(BigDecimal amountInMinorUnits, Currency currency) {
        return fromMinorUnits(amountInMinorUnits, currency).toMajorUnits();
	}

    /**
     * converts minor units (e.g. peasy values) to major units e.g. 100 cents = 1.0 dollar
     * @param amountInMinorUnits
     * @param currency ISO Currency
     */
    public static BigDecimal convertMinorToMajorUnits(long amountInMinorUnits, Currency currency) {
        return convertMinorToMajorUnits(new BigDecimal(amountInMinorUnits), currency);
    }

	/**
	 * Converts from currency units to another currency units
	 * e.g. from 100 AUD to 65.0823 USD
	 * @param targetCurrency the currency to convert to
	 * @param rate the exchange rate
	 */
	public CurrencyValue convertTo(Currency targetCurrency, Double rate) {
	    // The rate is applied in major units and not rounded, so 100 AUD at 0.650823 gives 65.0823
	    // USD exactly.
	    return fromMajorUnits(this.asMajorUnits().amount.multiply(BigDecimal.valueOf(rate)), targetCurrency);
	}

	/**
	 * converts the amount to be in major units and state the currency unit
	 */
	public CurrencyValue asMajorUnits() {
		return withMajorUnits(this.toMajorUnits());
	}

	/**
	 * converts the amount to be in minor units and state the currency unit
	 */
	public CurrencyValue asMinorUnits() {
	    return withMinorUnits(this.toMinorUnits());
    }

	public static CurrencyValue fromMajorUnits(BigDecimal value, Currency currency) {
	    return createAmount(value, true, currency);
	}

	public static CurrencyValue fromMinorUnits(BigDecimal value, Currency currency) {
        return createAmount(value, false, currency);
    }

    public static CurrencyValue fromMinorUnits(long value, Currency currency) {
        return createAmount(new BigDecimal(value), false, currency);
    }

	public Currency getCurrency() {
		return currency;
	}

	/**
	 * converts the amount to major units and rounds to the fraction for the unit
	 */
	public BigDecimal toMajorUnitsRounded() {
		// This rounds to the nearest, halves away from zero: 1.231 USD gives 1.23 and -1.235 gives -1.24.
		return this.toMajorUnits().setScale(currency.getDefaultFractionDigits(), RoundingMode.HALF_UP);
	}

	/**
	 * converts the amount to be in minor units
	 */
	public long toMinorUnits() {
		return isAmountInMajorUnits ? getMinorUnits(amount) : amount.longValue();
	}

    private static CurrencyValue create() {
        return new CurrencyValue();
    }

    /**
     * The amount is set before the currency, but minorUnitFactor exists only after withCurrency.
     * Every conversion relies on this factory having completed.
     */
    private static CurrencyValue createAmount(BigDecimal amount, boolean inMajorUnits, Currency currency) {
        CurrencyValue value = create();
        if (inMajorUnits) {
            value.withMajorUnits(amount);
        } else {
            value.withMinorUnits(amount);
        }
        return value.withCurrency(currency);
    }



    private BigDecimal getMajorUnits(BigDecimal amount) {
		// This divide has no MathContext, so it throws ArithmeticException if the result does not
		// terminate. With a factor that is a power of ten it always terminates, for example 150 /
		// 100 = 1.5.
		return amount.divide(minorUnitFactor);
	}

	private long getMinorUnits(BigDecimal amount) {
		// The result goes through a double and is then truncated toward zero, so 1.999 USD gives
		// 199 cents, and very large amounts lose precision.
		return ((Double)(amount.multiply(minorUnitFactor)).doubleValue()).longValue();
	}

	private void setAmount(BigDecimal amount, boolean inMajorUnits) {
		this.amount = amount;
		this.isAmountInMajorUnits = inMajorUnits;
	}

	/**
	 * converts the amount to be in major units
	 */
	private BigDecimal toMajorUnits() {
		return isAmountInMajorUnits ? amount : getMajorUnits(amount);
	}

	private CurrencyValue withCurrency(Currency currency) {
		this.currency = currency;
		// Math.pow yields a double, such as 100.0 for two fraction digits. A currency whose
		// getDefaultFractionDigits is -1 would give a factor of 0.1.
		this.minorUnitFactor = BigDecimal.valueOf(Math.pow(10D, currency.getDefaultFractionDigits()));
		return this;
	}

	private CurrencyValue withMajorUnits(BigDecimal majorUnits) {
	    this.setAmount(majorUnits, true);
		return this;
	}

	private CurrencyValue withMinorUnits(long minorUnits) {
		return withMinorUnits(new BigDecimal(minorUnits));
	}

    private CurrencyValue withMinorUnits(BigDecimal minorUnits) {
	    this.setAmount(minorUnits, false);
        return this;
    }

}
