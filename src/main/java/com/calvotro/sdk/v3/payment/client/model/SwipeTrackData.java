/*
 * Holds the data of one card swipe: a sequence number, the raw text of tracks 1 and 2, and the
 * cardholder name, each set and read through plain bean accessors.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** The tracks a swipe read. */
public class SwipeTrackData {

  /**
   * Boxed, so getSequence returns null until setSequence is called.
   */
  private Long sequence;
  private String track1;
  private String track2;
  private String cardholderName;

  public Long getSequence() {
    return sequence;
  }

  public void setSequence(Long sequence) {
    this.sequence = sequence;
  }

  public String getTrack1() {
    return track1;
  }

  public void setTrack1(String track1) {
    this.track1 = track1;
  }

  public String getTrack2() {
    return track2;
  }

  public void setTrack2(String track2) {
    this.track2 = track2;
  }

  public String getCardholderName() {
    return cardholderName;
  }

  public void setCardholderName(String cardholderName) {
    this.cardholderName = cardholderName;
  }
}
