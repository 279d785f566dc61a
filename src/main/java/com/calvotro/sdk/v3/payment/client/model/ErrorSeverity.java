package com.calvotro.sdk.v3.payment.client.model;

/** How serious a reported card or reader error is. */
public enum ErrorSeverity {
  ERROR, FATAL
}
