/*
 * Plain three-value enum that does not implement Parcelable.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** What the secure board reported for the card entry. */
public enum SBEventType {
  SB_EVENT_NONE, SB_EVENT_CARD_INSERT, SB_EVENT_CARD_SWIPE
}
