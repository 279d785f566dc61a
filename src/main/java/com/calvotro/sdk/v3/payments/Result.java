package com.calvotro.sdk.v3.payments;

/** The outcome of a payment or token request. */
public enum Result {
  SUCCESS, FAIL, INITIATED, VOIDED, VOIDING, VOID_FAILED, AUTH, AUTH_COMPLETED, DISCOUNT, OFFLINE_RETRYING, PENDING
}
