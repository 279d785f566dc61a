/*
 * Holds German receipt details as JSON. Jackson's delegating creator hands the whole incoming
 * object over as a map, which is copied into an org.json object.
 */
package com.calvotro.sdk.v3.payments;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

/** German receipt details of a payment or credit, read from their stored JSON. */
public class l extends com.calvotro.sdk.v3.JsonFields<l> {
  public l() {
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public l(Map<String, Object> fields) {
    super(new org.json.JSONObject(fields));
  }
}
