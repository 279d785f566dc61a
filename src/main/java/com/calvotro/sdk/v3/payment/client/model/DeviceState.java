/*
 * Values held by DeviceInfo2's deviceState field, which is null until set.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Tamper state of a reader. */
public enum DeviceState {
  OK, TAMPER_DETECTED
}
