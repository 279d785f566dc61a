/*
 * JSON wrapper for a payment's line item share: id and percentage are read and written, while
 * b(String) writes binName, which has no getter here.
 */
package com.calvotro.sdk.v3.payments;

/** A line item share of a payment. */
public class q extends com.calvotro.sdk.v3.JsonFields<q> {
  public q() {
  }

  public q(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("id");
  }

  public Long b() {
    return lng("percentage");
  }

  public q a(String value) {
    return put("id", value);
  }

  public q a(Long value) {
    return put("percentage", value);
  }

  public q b(String value) {
    return put("binName", value);
  }
}
