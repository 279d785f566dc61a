/*
 * Parses the gift card service's JSON reply and maps its nested payment object onto a t.
 */
package com.calvotro.sdk.v3.payments;

/** The gift card service's answer, read from its JSON text. */
public class n extends com.calvotro.sdk.v3.JsonFields<n> {
  public n() {
  }

  public n(org.json.JSONObject json) {
    super(json);
  }

  /**
   * Raw body text goes through parse first, so malformed JSON surfaces as IllegalArgumentException
   * with the JSONException as cause.
   */
  public n(String body) {
    super(parse(body));
  }

  private static org.json.JSONObject parse(String body) {
    try {
      return new org.json.JSONObject(body);
    } catch (org.json.JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public Long a() {
    return lng("amount");
  }

  /**
   * Returns null when payment is missing; otherwise only the listed keys are copied. Employee
   * keeps just its id, tender gets the whole nested object, and the card transaction keeps only
   * first6.
   */
  public t b() {
    org.json.JSONObject o = obj("payment");
    if (o == null) return null;
    // Wrapping the nested object in an n lets it reuse the same typed readers.
    n p = new n(o);
    t payment = new t();
    payment.setId(p.str("id"));
    payment.setResult(p.enm("result", Result.class));
    payment.setAmount(p.lng("amount"));
    // t has no tip setter, so the public field is written directly.
    payment.tipAmount = p.lng("tipAmount");
    payment.setTaxAmount(p.lng("taxAmount"));
    payment.setCreatedTime(p.lng("createdTime"));
    payment.setExternalPaymentId(p.str("externalPaymentId"));
    org.json.JSONObject employee = p.obj("employee");
    if (employee != null) payment.setEmployee(new com.calvotro.sdk.v3.base.b(employee.optString("id", null)));
    org.json.JSONObject tender = p.obj("tender");
    if (tender != null) payment.setTender(new com.calvotro.sdk.v3.base.c(tender));
    org.json.JSONObject card = p.obj("cardTransaction");
    if (card != null) {
      d cardTransaction = new d();
      cardTransaction.setFirst6(card.optString("first6", null));
      payment.setCardTransaction(cardTransaction);
    }
    return payment;
  }

  public String e() {
    return str("message");
  }
}
