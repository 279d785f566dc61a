/*
 * Keeps one tax line as JSON, written by chained setters and read back by key.
 */
package com.calvotro.sdk.v3.payments;

/** A tax rate line of a gift card transaction. */
public class ag extends com.calvotro.sdk.v3.JsonFields<ag> {
  public ag() {
  }

  public ag(org.json.JSONObject json) {
    super(json);
  }

  public ag a(String value) {
    return put("id", value);
  }

  public ag b(String value) {
    return put("name", value);
  }

  /**
   * The Long setters differ only by letter: b sets rate, a sets taxableAmount and c sets
   * taxAmount, while f(), e() and h() read them back.
   */
  public ag b(Long value) {
    return put("rate", value);
  }

  public ag a(Long value) {
    return put("taxableAmount", value);
  }

  public ag c(Long value) {
    return put("taxAmount", value);
  }

  public ag a(Boolean value) {
    return put("isVat", value);
  }

  public String a() {
    return str("id");
  }

  public String b() {
    return str("name");
  }

  public Long e() {
    return lng("taxableAmount");
  }

  public Long f() {
    return lng("rate");
  }

  /**
   * Gives false both when isVat is false and when bool gives null; i() tells an absent key from a
   * false one.
   */
  public boolean g() {
    return Boolean.TRUE.equals(bool("isVat"));
  }

  public Long h() {
    return lng("taxAmount");
  }

  public boolean i() {
    return json.has("isVat");
  }
}
