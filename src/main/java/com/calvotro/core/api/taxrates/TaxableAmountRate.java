/*
 * Accumulates a taxable amount per tax and computes the tax on it on demand. insertOrUpdateMap
 * merges amounts into a map keyed by id and name. getTaxPaid hands this object's fields to Calc
 * through the inner TaxRateImpl adapter, then caches the result in taxAmount.
 */
package com.calvotro.core.api.taxrates;

import com.calvotro.core.internal.calc.Calc;
import com.calvotro.core.internal.calc.Decimal;
import com.calvotro.core.internal.calc.Price;

import java.util.HashMap;

public class TaxableAmountRate {
  public String id;
  public Long rate;
  public Long taxableAmount;
  public Long taxAmount;
  public String name;
  public boolean isVat = false;
  public Long flatTaxAmount = null;
  public String taxType = null;

  public TaxableAmountRate() {}

  public TaxableAmountRate(String id, String name, Long rate, Long taxableAmount) {
    this.id = id;
    this.name = name;
    this.taxableAmount = taxableAmount;
    this.rate = rate;
  }

  public void addTaxableAmount(Long taxableAmount) {
    // Unboxes both sides, so a null argument or a null current amount throws NullPointerException.
    this.taxableAmount += taxableAmount;
  }

  public Long getTaxPaid() {
    // Computed only while taxAmount is null; once stored, the value is returned as is, and later
    // addTaxableAmount calls do not change it.
    if (taxAmount == null) {
      Calc.TaxRate internalTr = new TaxRateImpl();
      Price tp = new Price(taxableAmount);
      final Calc.TaxSummary summary = Calc.getTaxSummary(internalTr, tp, isVat);
      this.taxAmount = summary.tax.multiply(Calc.HUNDRED).longValue();
    }
    return taxAmount;
  }

  public static void insertOrUpdateMap(HashMap<String, TaxableAmountRate> taxableAmountRateMap,
      String taxId, String taxName, Long rate, Long taxableAmount) {
    // Id "T1" and name "Sales" give key "T1_Sales"; a null part appears as "null".
    final String key = taxId + "_" + taxName;

    TaxableAmountRate val = taxableAmountRateMap.get(key);
    if (val == null) {
      taxableAmountRateMap.put(
          key, new TaxableAmountRate(taxId, taxName, rate, taxableAmount));
    } else {
      // For an existing key only the amount is summed; the rate passed in is ignored.
      val.addTaxableAmount(taxableAmount);
      taxableAmountRateMap.put(key, val);
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("TaxableAmountRate{");
    sb.append("id='").append(id).append('\'');
    sb.append(", rate=").append(rate);
    sb.append(", taxableAmount=").append(taxableAmount);
    sb.append(", name='").append(name).append('\'');
    sb.append(", isVat=").append(isVat);
    sb.append('}');
    return sb.toString();
  }

  /**
   * Non-static, so each getter reads the outer object's current fields at call time.
   */
  private class TaxRateImpl implements Calc.TaxRate {
    @Override
    public String getId() {
      return id;
    }

    @Override
    public Decimal getRate() {
      return new Decimal(rate, 5);
    }

    @Override
    public Long getRateAsLong() {
      return rate;
    }

    @Override
    public Price getFlatTaxAmount() {
      // A null flatTaxAmount is reported as Price.ZERO rather than null.
      return flatTaxAmount == null ? Price.ZERO : new Price(flatTaxAmount);
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getTaxType() {
      return taxType;
    }
  }
}
