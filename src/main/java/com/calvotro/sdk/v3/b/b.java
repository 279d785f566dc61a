/*
 * Keeps a document type and number under the keys type and number; setters chain, and getters give
 * null when unset.
 */
package com.calvotro.sdk.v3.b;

/** An identity document shown for a transaction. */
public class b extends com.calvotro.sdk.v3.JsonFields<b> {
  public b() {
  }

  public b(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("type");
  }

  public String b() {
    return str("number");
  }

  public b a(String value) {
    return put("type", value);
  }

  public b b(String value) {
    return put("number", value);
  }
}
