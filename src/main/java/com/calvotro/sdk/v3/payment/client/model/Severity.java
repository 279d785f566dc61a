package com.calvotro.sdk.v3.payment.client.model;

/** How serious a transaction error is. */
public enum Severity {
  FATAL, ERROR
}
