/*
 * A JSON-backed record that only passes through its base class's two constructors.
 */
package com.calvotro.sdk.v3.d;

/** A transaction option of the merchant. */
public class a extends com.calvotro.sdk.v3.JsonFields<com.calvotro.sdk.v3.d.a> {
  public a() {
  }

  public a(org.json.JSONObject json) {
    super(json);
  }
}
