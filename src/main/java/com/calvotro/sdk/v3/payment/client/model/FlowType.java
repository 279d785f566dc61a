/*
 * Plain enum that, unlike EntryMode, does not implement Parcelable.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** How a charge runs on the reader. */
public enum FlowType {
  FULL, QUICK_CHIP
}
