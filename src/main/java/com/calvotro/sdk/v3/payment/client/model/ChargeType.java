package com.calvotro.sdk.v3.payment.client.model;

/** Kind of card charge. */
public enum ChargeType {
  SALE, AUTH, CASH_ADVANCE
}
