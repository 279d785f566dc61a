/*
 * Builds a postal address as JSON under the keys address1 to address3, city, country, state and
 * zip. Each setter returns this object for chaining and has no matching getter here, so the values
 * are read through d() or from the JSON given to the constructor.
 */
package com.calvotro.sdk.v3.base;

/** A postal address. */
public class a extends com.calvotro.sdk.v3.JsonFields<com.calvotro.sdk.v3.base.a> {
  public a() {
  }

  public a(org.json.JSONObject json) {
    super(json);
  }

  public com.calvotro.sdk.v3.base.a a(String value) {
    return put("address1", value);
  }

  public com.calvotro.sdk.v3.base.a b(String value) {
    return put("address2", value);
  }

  public com.calvotro.sdk.v3.base.a c(String value) {
    return put("address3", value);
  }

  public com.calvotro.sdk.v3.base.a d(String value) {
    return put("city", value);
  }

  public com.calvotro.sdk.v3.base.a e(String value) {
    return put("country", value);
  }

  public com.calvotro.sdk.v3.base.a f(String value) {
    return put("state", value);
  }

  public com.calvotro.sdk.v3.base.a g(String value) {
    return put("zip", value);
  }
}
