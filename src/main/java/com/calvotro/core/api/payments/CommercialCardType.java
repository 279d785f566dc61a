/*
 * Four categories of commercial card, one of them UNKNOWN.
 */
package com.calvotro.core.api.payments;

public enum  CommercialCardType {
  PURCHASING_CARD,
  CORPORATE_CARD,
  BUSINESS_CARD,
  UNKNOWN,
}
