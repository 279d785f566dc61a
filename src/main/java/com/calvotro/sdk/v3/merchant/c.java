/*
 * Works as a write-only builder. Each setter stores one key and returns a c, so calls can be
 * chained. The overloads share the names a through d and differ only by parameter type, so a
 * String argument and a Boolean argument to the same name reach different keys. For example,
 * b("T1") writes terminalId, while b(true) writes supportsTipAdjust.
 */
package com.calvotro.sdk.v3.merchant;

/** Gateway details of the merchant. */
public class c extends com.calvotro.sdk.v3.JsonFields<c> {
  public c() {
  }

  public c(org.json.JSONObject json) {
    super(json);
  }

  public c b(String value) {
    return put("terminalId", value);
  }

  public c a(Boolean value) {
    return put("supportsTip", value);
  }

  public c b(Boolean value) {
    return put("supportsTipAdjust", value);
  }

  public c c(Boolean value) {
    return put("supportsNakedCredit", value);
  }

  public c d(Boolean value) {
    return put("supportsMultiPayToken", value);
  }

  public c c(String value) {
    return put("tokenType", value);
  }

  public c d(String value) {
    return put("debitKeyCode", value);
  }

  public c a(String value) {
    return put("sredCode", value);
  }
}
