/*
 * Five gateway outcomes; pay.b writes the chosen one under gwTxResult.
 */
package com.calvotro.sdk.v3.pay;

/** Gateway result of a reader transaction. */
public enum GwTxResult {
  APPROVED_ONLINE, DECLINED_ONLINE, UNABLE_TO_GO_ONLINE, REFERRAL_ONLINE, REFERRAL_OFFLINE
}
