/*
 * Wraps one JSON object of SEPA ELV fields and reads or writes each field by its fixed key through
 * the inherited str, bool and put helpers. Every setter returns put's result typed as ad, so calls
 * chain. Getter and setter letters do not pair up: e() reads preNotification while e(String)
 * writes creditorId, and g() reads creditorId while g(String) writes iban.
 */
package com.calvotro.sdk.v3.payments;

/** SEPA ELV details of a transaction. */
public class ad extends com.calvotro.sdk.v3.JsonFields<ad> {
  public ad() {
  }

  public ad(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("receiptFormat");
  }

  public String b() {
    return str("extAppLabel");
  }

  public String e() {
    return str("preNotification");
  }

  public String f() {
    return str("mandate");
  }

  public String g() {
    return str("creditorId");
  }

  public String h() {
    return str("mandateId");
  }

  public String i() {
    return str("iban");
  }

  public Boolean j() {
    return bool("isMerchantForced");
  }

  public ad a(String value) {
    return put("receiptFormat", value);
  }

  public ad b(String value) {
    return put("extAppLabel", value);
  }

  public ad c(String value) {
    return put("preNotification", value);
  }

  public ad d(String value) {
    return put("mandate", value);
  }

  public ad e(String value) {
    return put("creditorId", value);
  }

  public ad f(String value) {
    return put("mandateId", value);
  }

  public ad g(String value) {
    return put("iban", value);
  }

  public ad a(Boolean value) {
    return put("isMerchantForced", value);
  }
}
