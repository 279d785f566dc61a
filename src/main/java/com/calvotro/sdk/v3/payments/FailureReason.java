/*
 * Reasons a PaymentsEvent can carry; USER_DECLINED is the only one.
 */
package com.calvotro.sdk.v3.payments;

public enum FailureReason {
  USER_DECLINED
}
