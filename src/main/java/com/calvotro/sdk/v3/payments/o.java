package com.calvotro.sdk.v3.payments;

import org.json.JSONObject;

/** A gift card transaction; d() is the JSON sent to the gift card service. */
public class o {
  private final JSONObject json = new JSONObject();

  public JSONObject d() {
    return json;
  }
}
