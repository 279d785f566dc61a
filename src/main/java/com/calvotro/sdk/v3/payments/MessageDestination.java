/*
 * Display or receipt targets for customer and merchant, including AID parameter receipt variants.
 */
package com.calvotro.sdk.v3.payments;

/** Where a display or print message goes. */
public enum MessageDestination {
  CUSTOMER_DISPLAY, CUSTOMER_RECEIPT, CUSTOMER_RECEIPT_AID_PARAM, MERCHANT_DISPLAY, MERCHANT_RECEIPT, MERCHANT_RECEIPT_AID_PARAM
}
