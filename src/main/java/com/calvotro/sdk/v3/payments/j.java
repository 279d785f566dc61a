/*
 * Wrapper over a JSON object holding a message's destination and content. The letter getters read
 * those keys, and the same-letter overloads write them and return a j for chaining.
 */
package com.calvotro.sdk.v3.payments;

/** A message to display or print for a transaction. */
public class j extends com.calvotro.sdk.v3.JsonFields<j> {
  public j() {
  }

  public j(org.json.JSONObject json) {
    super(json);
  }

  public MessageDestination a() {
    return enm("destination", MessageDestination.class);
  }

  public String b() {
    return str("content");
  }

  public j a(MessageDestination value) {
    return put("destination", value);
  }

  public j a(String value) {
    return put("content", value);
  }
}
