/*
 * Payment outcomes, including void, auth and offline retry stages.
 */
package com.calvotro.sdk.v3.payments;

/** Result of a payment. */
public enum Result {
  SUCCESS, FAIL, INITIATED, VOIDED, VOIDING, VOID_FAILED, AUTH, AUTH_COMPLETED, DISCOUNT, OFFLINE_RETRYING, PENDING
}
