/*
 * Holds a tip suggestion as JSON keys. Only percentage and enabled can be read back; the id, name,
 * amount and flatTip setters are write-only.
 */
package com.calvotro.sdk.v3.merchant;

/** A merchant tip suggestion: a() is its percentage, b() whether it is enabled. */
public class k extends com.calvotro.sdk.v3.JsonFields<k> {
  public k() {
  }

  public k(org.json.JSONObject json) {
    super(json);
  }

  public Long a() {
    return lng("percentage");
  }

  public Boolean b() {
    return bool("enabled");
  }

  public k a(String value) {
    return put("id", value);
  }

  public k b(String value) {
    return put("name", value);
  }

  /**
   * Three Long keys are kept apart by name: a(Long) writes percentage, b(Long) writes amount and
   * c(Long) writes flatTip.
   */
  public k a(Long value) {
    return put("percentage", value);
  }

  public k b(Long value) {
    return put("amount", value);
  }

  public k a(Boolean value) {
    return put("enabled", value);
  }

  public k c(Long value) {
    return put("flatTip", value);
  }
}
