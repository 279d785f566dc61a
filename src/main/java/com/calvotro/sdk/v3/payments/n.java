package com.calvotro.sdk.v3.payments;

import org.json.JSONException;
import org.json.JSONObject;

/** The gift card service's answer, read from its JSON text. */
public class n {
  private final JSONObject json;

  public n(String body) {
    try {
      json = new JSONObject(body);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public JSONObject d() {
    return json;
  }
}
