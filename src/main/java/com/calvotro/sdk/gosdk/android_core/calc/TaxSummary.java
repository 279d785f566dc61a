package com.calvotro.sdk.gosdk.android_core.calc;

import com.calvotro.sdk.gosdk.android_core.model.TaxRate;

/**
 * Represents the total amount of tax due, and how much of that total is attributed to a given
 * {@link TaxRate}.
 */
public class TaxSummary {
  /** A {@link TaxRate} */
  final TaxRate taxRate;
  final Price gross;
  final Price net;
  /** The amount of tax at {@link #taxRate} */
  final Price tax;

  /**
   * The gross and net amounts are the taxable base before and after adjustments for this rate, and
   * tax is the amount due at that rate.
   */
  TaxSummary(Price gross, Price net, Price tax, TaxRate taxRate) {
    this.gross = gross;
    this.net = net;
    this.tax = tax;
    this.taxRate = taxRate;
  }
}
