/*
 * Service kinds, from payment and refund to pre-authorisation and cash advance.
 */
package com.calvotro.sdk.v3.payments;

/** Service selected for a transaction. */
public enum SelectedService {
  PAYMENT, REFUND, CANCELLATION, PRE_AUTHORISATION, PAYMENT_COMPLETION, CASH_ADVANCE
}
