/*
 * Success or failure, the values PaymentsEvent.setStatus takes.
 */
package com.calvotro.sdk.v3.payments;

public enum Status {
  SUCCESS,
  FAILURE
}
