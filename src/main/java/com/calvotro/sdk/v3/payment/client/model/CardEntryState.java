/*
 * Holds an SBEventType and SwipeTrackData, set through chained setters that return this and read
 * through getters; both stay null until set.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The card entry the secure board reported: its event and, for a swipe, the tracks read. */
public class CardEntryState {
  private SBEventType eventType;
  private SwipeTrackData swipeData;

  public CardEntryState eventType(SBEventType eventType) {
    this.eventType = eventType;
    return this;
  }

  public CardEntryState swipeData(SwipeTrackData swipeData) {
    this.swipeData = swipeData;
    return this;
  }

  public SBEventType getEventType() {
    return eventType;
  }

  public SwipeTrackData getSwipeData() {
    return swipeData;
  }
}
