/*
 * Holds a tax rate record and converts between percent strings, scaled long rates and fractions,
 * and splits a VAT-inclusive total into pre-tax amount and tax. Rates are longs holding 100000 per
 * percent, so rateAsBigDecimal divides by 10000000 to get a fraction: 825000 becomes 0.0825. The
 * VAT helpers scale a long total down by 100, then divide it by one plus that fraction.
 */
package com.calvotro.core.api.taxrates;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TaxRate {
  public static final BigDecimal TAX_RATE_MULTIPLIER = new BigDecimal(10000000L);
  public static final BigDecimal TAX_RATE_PERCENT_MULTIPLIER = new BigDecimal(100000L);

  public TaxRate() {}

  public TaxRate(String tid, String name, Long rate, Boolean isDefault, Boolean deleted) {
    this(tid, name, rate, isDefault, deleted, null);
  }

  public TaxRate(String tid, String name, Long rate, Boolean isDefault, Boolean deleted,
      Boolean isVat) {
    // This overload sets taxAmount to 0, while the taxType overload below leaves it null.
    this(tid, name, rate, 0l, isDefault, deleted, isVat);
  }

  public TaxRate(String tid, String name, Long rate, Long taxAmount, Boolean isDefault,
      Boolean deleted, Boolean isVat) {
    this(tid, name, rate, taxAmount, null, isDefault, deleted, isVat);
  }

  public TaxRate(String tid, String name, Long rate, String taxType, Boolean isDefault,
      Boolean deleted, Boolean isVat) {
    this(tid, name, rate, null, taxType, isDefault, deleted, isVat);
  }

  public TaxRate(String tid, String name, Long rate, Long taxAmount, String taxType,
      Boolean isDefault,
      Boolean deleted, Boolean isVat) {
    this.id = tid;
    this.name = name;
    this.rate = rate;
    this.taxAmount = taxAmount;
    this.taxType = taxType;
    this.isDefault = isDefault;
    this.deleted = deleted;
    this.isVat = isVat;
  }

  /**
   * Parses a percent string into a rate scaled by 100000.
   * Returns null for a null, empty or unparseable string.
   */
  public static Long rateFromString(String rate) {
    Long castRate = null;

    if (rate != null && rate.length() != 0) {
      try {
        // longValue drops any digits past the fifth decimal: "8.123456" gives 812345.6, kept as
        // 812345.
        castRate =
            new BigDecimal(rate).multiply(new BigDecimal(100000)).longValue();
      } catch (NumberFormatException ignored) {
      }
    }
    return castRate;
  }

  public static String toPercentString(Long rate) {
    // rate must be non-null; dividing by 100000 always terminates, so no scale is needed: 825000
    // gives 8.25.
    return new BigDecimal(rate).divide(new BigDecimal(100000)).toString();
  }

  public BigDecimal rateAsBigDecimal() {
    return rate == null ? null : rateAsBigDecimal(rate);
  }


  public static BigDecimal rateAsBigDecimal(long rate) {
    return new BigDecimal(rate).divide(TAX_RATE_MULTIPLIER);
  }


  public static BigDecimal calcVatTax(long total, long rate) {
    return calcVatTax(toPrice(total), rate);
  }

  public static BigDecimal calcVatTax(BigDecimal total, long rate) {
    return total.subtract(calcVatPreTaxAmount(total, rate));
  }

  public static BigDecimal calcVatPreTaxAmount(long total, long vatRate) {
    return calcVatPreTaxAmount(toPrice(total), vatRate);
  }

  public static BigDecimal calcVatPreTaxAmount(BigDecimal total, long vatRate) {
    // With total 12 and rate 2000000 (a fraction of 0.2), this gives 12 / 1.2 = 10.0000, rounded
    // half up to four places; calcVatTax then returns 12 - 10.0000 = 2.0000.
    return total.divide(new BigDecimal(1).add(rateAsBigDecimal(vatRate)), 4, RoundingMode.HALF_UP);
  }

  private static BigDecimal toPrice(long total) {
    return new BigDecimal(total).divide(new BigDecimal(100));
  }

  public String id;
  public String name;
  public Boolean isDefault;
  public Boolean deleted;
  public Boolean isVat;
  public Long rate;
  public Long taxAmount;
  public String taxType;
}
