package com.calvotro.sdk.v3.payment.client.model;

public enum ErrorCode {
  ERROR_SECURE_BOARD_CONN_FAILED,
  ERROR_GENERAL,
  CANCELLED,
  MANUAL_ENTRY_NOT_SUPPORTED_FOR_CARD_TYPE,
  TIMEOUT
}
