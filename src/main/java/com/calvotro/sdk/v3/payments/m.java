/*
 * Card wrapper for gift card requests: a(String) writes track2 and b(String) writes cardNumber.
 * Only track2 and keyed have getters here, so a card number set through b(String) is not read back
 * by a().
 */
package com.calvotro.sdk.v3.payments;

/** The card of a gift card transaction: a() its track 2 or number, b() whether it was keyed. */
public class m extends com.calvotro.sdk.v3.JsonFields<m> {
  public m() {
  }

  public m(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("track2");
  }

  public Boolean b() {
    return bool("keyed");
  }

  public m a(String value) {
    return put("track2", value);
  }

  public m b(String value) {
    return put("cardNumber", value);
  }

  public m a(Boolean value) {
    return put("keyed", value);
  }
}
