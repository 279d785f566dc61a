/*
 * Values for DeviceInfo2's signingState field, which is null until set.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Key provisioning state of a reader. */
public enum SigningState {
  PROVISIONED, NOT_PROVISIONED
}
