/*
 * Three charge kinds with no parcel support, unlike the Parcelable enums beside it.
 */
package com.calvotro.sdk.v3.payment.client.model;

public enum ChargeType {
  SALE,
  AUTH,
  CASH_ADVANCE
}
