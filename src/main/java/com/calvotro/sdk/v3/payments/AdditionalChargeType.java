/*
 * Used as the charge type in MerchantInfo and in a.
 */
package com.calvotro.sdk.v3.payments;

/** Kind of additional charge on a payment. */
public enum AdditionalChargeType {
  INTERAC, CREDIT_SURCHARGE, CONVENIENCE_FEE, INTERAC_V2, DELIVERY_FEE
}
