/*
 * Holds a payment's per-rate tax summaries and service charge; the summary list is wrapped
 * read-only when constructed.
 */
package com.calvotro.sdk.gosdk.android_core.calc;

import java.util.Collections;
import java.util.List;

public class PaymentDetails {
  final List<TaxSummary> taxSummaries;
  final Price serviceCharge;

  PaymentDetails(List<TaxSummary> taxSummaries, Price serviceCharge) {
    this.taxSummaries = Collections.unmodifiableList(taxSummaries);
    this.serviceCharge = serviceCharge;
  }
}
