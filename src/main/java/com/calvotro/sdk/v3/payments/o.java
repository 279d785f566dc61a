/*
 * Builder for a gift card transaction over JSON: each overload writes one key and returns an o so
 * calls chain, and a() reads the card back.
 */
package com.calvotro.sdk.v3.payments;

/** A gift card transaction; d() is the JSON sent to the gift card service. */
public class o extends com.calvotro.sdk.v3.JsonFields<o> {
  public o() {
  }

  public o(org.json.JSONObject json) {
    super(json);
  }

  /**
   * Wraps the nested object in an m, or returns null when cardTransaction is absent.
   */
  public m a() {
    org.json.JSONObject o = obj("cardTransaction");
    return o == null ? null : new m(o);
  }

  /**
   * Same-letter overloads differ by type: a(String) paymentId and a(Long) amount; b(String)
   * orderId and b(Long) taxAmount; c(String) externalReferenceId and c(Long) tipAmount.
   */
  public o a(String value) {
    return put("paymentId", value);
  }

  public o a(Long value) {
    return put("amount", value);
  }

  public o b(String value) {
    return put("orderId", value);
  }

  public o c(String value) {
    return put("externalReferenceId", value);
  }

  public o b(Long value) {
    return put("taxAmount", value);
  }

  public o c(Long value) {
    return put("tipAmount", value);
  }

  public o a(Boolean value) {
    return put("offline", value);
  }

  public o a(m value) {
    return put("cardTransaction", value);
  }

  public o a(java.util.List<ag> value) {
    return put("taxRates", value);
  }

  public o a(ae value) {
    return put("serviceCharge", value);
  }
}
