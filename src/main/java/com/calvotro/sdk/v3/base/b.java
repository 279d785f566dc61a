package com.calvotro.sdk.v3.base;

/** A reference to another record by its id. */
public class b extends com.calvotro.sdk.v3.JsonFields<b> {
  public b() {
  }

  public b(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("id");
  }

  public b a(String value) {
    return put("id", value);
  }
}
