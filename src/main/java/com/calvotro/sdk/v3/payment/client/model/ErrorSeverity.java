/*
 * Severity levels stored in ErrorInfo's severity field, which starts null.
 */
package com.calvotro.sdk.v3.payment.client.model;

public enum ErrorSeverity {
  ERROR,
  FATAL
}
