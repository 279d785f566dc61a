/*
 * Pairs an event name with a string payload; SendRequest carries one such notification inside a
 * CoreBaseRequest subclass, and toString prints both fields with the payload cut short.
 */
package com.calvotro.core.api;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.internal.Objects;

public class AppNotification {
  /**
   * The event this message is related to.
   */
  public String appEvent;
  public String payload;

  public AppNotification() {

  }

  public AppNotification(String appEvent, String payload) {
    this.appEvent = appEvent;
    this.payload = payload;
  }

  public static class SendRequest extends CoreBaseRequest {

    /** App Notification object */
    public AppNotification notification;

    public SendRequest() {
    }

    public SendRequest(AppNotification notification) {
      this.notification = notification;
    }

  }


  @Override
  public String toString() {

  // Long payloads are cut to 100 characters
  String shortPayload = payload;
  // A 150-character payload prints as its first 100 characters plus "...", 103 in all; a null
  // payload, or one of 100 characters or fewer, prints unchanged.
  if (shortPayload != null && shortPayload.length() > 100) {
    shortPayload = shortPayload.substring(0, 100)+"...";
  }
  
    return Objects.toStringHelper(this).
        add("appEvent", appEvent).
        add("payload", shortPayload).
        toString();
  }
}
