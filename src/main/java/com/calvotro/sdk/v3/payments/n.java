package com.calvotro.sdk.v3.payments;

/** The gift card service's answer, read from its JSON text. */
public class n extends com.calvotro.sdk.v3.JsonFields<n> {
  public n() {
  }

  public n(org.json.JSONObject json) {
    super(json);
  }

  public n(String body) {
    super(parse(body));
  }

  private static org.json.JSONObject parse(String body) {
    try {
      return new org.json.JSONObject(body);
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public Long a() {
    return lng("amount");
  }

  public t b() {
    org.json.JSONObject o = obj("payment");
    return o == null ? null : new t(o);
  }

  public String e() {
    return str("message");
  }
}
