/*
 * Three setters write url, fileName and logoType; the two a overloads pick their key by argument
 * type.
 */
package com.calvotro.sdk.v3.merchant;

/** A logo of the merchant. */
public class d extends com.calvotro.sdk.v3.JsonFields<d> {
  public d() {
  }

  public d(org.json.JSONObject json) {
    super(json);
  }

  public d b(String value) {
    return put("url", value);
  }

  public d a(String value) {
    return put("fileName", value);
  }

  public d a(LogoType value) {
    return put("logoType", value);
  }
}
