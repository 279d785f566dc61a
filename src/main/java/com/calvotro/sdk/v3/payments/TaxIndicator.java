/*
 * Tax status that aa reports: taxable, non-taxable or unknown.
 */
package com.calvotro.sdk.v3.payments;

public enum TaxIndicator {
  UNKNOWN,
  TAXABLE,
  NON_TAXABLE
}
