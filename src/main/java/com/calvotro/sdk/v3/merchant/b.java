/*
 * Holds an amount under the amount key; jsonFactory wraps the JSONObject constructor as a reusable
 * factory object.
 */
package com.calvotro.sdk.v3.merchant;

/** A cashback suggestion of the merchant. */
public class b extends com.calvotro.sdk.v3.JsonFields<b> {
  public static final com.calvotro.sdk.g.a<b> jsonFactory = new com.calvotro.sdk.g.a<b>() {
    @Override
    public b a(org.json.JSONObject json) {
      return new b(json);
    }
  };

  public b() {
  }

  public b(org.json.JSONObject json) {
    super(json);
  }

  public Long a() {
    return lng("amount");
  }

  public b a(Long value) {
    return put("amount", value);
  }
}
