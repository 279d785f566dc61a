/*
 * Card entry failure kinds, with ERROR_NOT_DEFINED as the catch-all value.
 */
package com.calvotro.sdk.v3.payment.client.model;

public enum ErrorType {
  INVALID_CARD_NUMBER,
  INVALID_CVV,
  INVALID_EXP_DATE,
  DECLINED,
  ERROR_NOT_DEFINED
}
