package com.calvotro.sdk.v3.payments;

/** The customer identification of a cash advance, passed to a card read. */
public class e extends com.calvotro.sdk.v3.JsonFields<e> {
  public e() {
  }

  public e(org.json.JSONObject json) {
    super(json);
  }
}
