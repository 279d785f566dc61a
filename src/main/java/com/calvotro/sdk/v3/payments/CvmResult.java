/*
 * Covers signature, PIN, device checks, no CVM required and failure.
 */
package com.calvotro.sdk.v3.payments;

/** How the cardholder was verified. */
public enum CvmResult {
  NO_CVM_REQUIRED, SIGNATURE, PIN, ONLINE_PIN, SIGNATURE_AND_PIN, CVM_FAILED, DEVICE, SIGNATURE_ON_PAPER
}
