/*
 * Stores a setting as JSON keys. Only name and value can be read back; the other keys are
 * write-only. Setting uses b and c here to fill name and value.
 */
package com.calvotro.sdk.v3.merchant;

/** A merchant setting: a() is its name, b() its value. */
public class h extends com.calvotro.sdk.v3.JsonFields<h> {
  public h() {
  }

  public h(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("name");
  }

  public String b() {
    return str("value");
  }

  /**
   * a(String) writes id, not name; name goes through b(String).
   */
  public h a(String value) {
    return put("id", value);
  }

  public h b(String value) {
    return put("name", value);
  }

  public h c(String value) {
    return put("value", value);
  }

  public h a(SettingCategoryType value) {
    return put("category", value);
  }

  public h a(Long value) {
    return put("createdTime", value);
  }

  public h b(Long value) {
    return put("modifiedTime", value);
  }

  public h a(Boolean value) {
    return put("readOnly", value);
  }
}
