package com.calvotro.sdk.v3.payments;

/** The card part of a payment. */
public class d extends com.calvotro.sdk.v3.JsonFields<d> {
  public d() {
  }

  public d(org.json.JSONObject json) {
    super(json);
  }

  public CardType a() {
    return enm("cardType", CardType.class);
  }

  public CardEntryType b() {
    return enm("entryType", CardEntryType.class);
  }

  public String e() {
    return str("first6");
  }

  public String f() {
    return str("last4");
  }

  public CardTransactionType g() {
    return enm("type", CardTransactionType.class);
  }

  public String h() {
    return str("authCode");
  }

  public String i() {
    return str("referenceId");
  }

  public String j() {
    return str("transactionNo");
  }

  public CardTransactionState k() {
    return enm("state", CardTransactionState.class);
  }

  public Long m() {
    return lng("begBalance");
  }

  public Long n() {
    return lng("endBalance");
  }

  public String p() {
    return str("cardholderName");
  }

  public String q() {
    return str("token");
  }

  public String s() {
    return str("currency");
  }

  public Boolean t() {
    return bool("captured");
  }

  public d a(CardType value) {
    return put("cardType", value);
  }

  public d a(CardEntryType value) {
    return put("entryType", value);
  }

  public d a(CardTransactionType value) {
    return put("type", value);
  }

  public d a(CardTransactionState value) {
    return put("state", value);
  }

  public d a(String value) {
    return put("transactionNo", value);
  }

  public d b(String value) {
    return put("referenceId", value);
  }

  public d c(String value) {
    return put("cardholderName", value);
  }

  public d e(String value) {
    return put("currency", value);
  }

  public d h(Long value) {
    return put("endBalance", value);
  }

  /** Extra values of the card transaction, such as the "cvmResult" name. */
  public java.util.Map<String, String> l() {
    org.json.JSONObject o = obj("extra");
    if (o == null) return null;
    java.util.Map<String, String> extra = new java.util.LinkedHashMap<String, String>();
    java.util.Iterator<String> keys = o.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      extra.put(key, o.optString(key));
    }
    return extra;
  }
}
