package com.calvotro.sdk.v3.payment.client.model;

/** Transaction error codes of the payment client. */
public enum ErrorCode {
  ERROR_GENERAL, VOID_FAILED, CANCELLED, MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE, TIMEOUT, DUPLICATE_PAYMENT,
  ERROR_SECURE_BOARD_CONN_FAILED, FATAL
}
