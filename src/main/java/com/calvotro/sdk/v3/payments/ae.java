/*
 * Holds a gift card service charge as JSON under the keys id, name and amount; setters return
 * put's result as ae so calls chain, and a(Long) sets the amount.
 */
package com.calvotro.sdk.v3.payments;

/** A service charge sent with a gift card transaction. */
public class ae extends com.calvotro.sdk.v3.JsonFields<ae> {
  public ae() {
  }

  public ae(org.json.JSONObject json) {
    super(json);
  }

  public ae a(String value) {
    return put("id", value);
  }

  public ae b(String value) {
    return put("name", value);
  }

  public ae a(Long value) {
    return put("amount", value);
  }

  public String a() {
    return str("id");
  }

  public Long e() {
    return lng("amount");
  }
}
