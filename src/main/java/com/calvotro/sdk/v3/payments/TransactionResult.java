/*
 * Outcomes from approval and decline to partial approval, with NONE when none applies.
 */
package com.calvotro.sdk.v3.payments;

/** Result of a transaction. */
public enum TransactionResult {
  APPROVED, DECLINED, ABORTED, VOICE_AUTHORISATION, PAYMENT_PART_ONLY, PARTIALLY_APPROVED, NONE
}
