/*
 * Read-only view over a JSON object describing a cash advance customer's ID document and address.
 * Every accessor reads one key through the inherited JsonFields helpers, so a value is present
 * only when its key is in the wrapped JSON.
 */
package com.calvotro.sdk.v3.payments;

/** Identification of a cash advance customer. */
public class e extends com.calvotro.sdk.v3.JsonFields<e> {
  public e() {
  }

  public e(org.json.JSONObject json) {
    super(json);
  }

  public IdType a() {
    return enm("idType", IdType.class);
  }

  public String b() {
    return str("serialNumber");
  }

  public String e() {
    return str("maskedSerialNumber");
  }

  public String f() {
    return str("encryptedSerialNumber");
  }

  public String g() {
    return str("expirationDate");
  }

  public String h() {
    return str("issuingState");
  }

  public String i() {
    return str("issuingCountry");
  }

  public String j() {
    return str("customerName");
  }

  public String k() {
    return str("addressStreet1");
  }

  public String l() {
    return str("addressStreet2");
  }

  public String m() {
    return str("addressCity");
  }

  public String n() {
    return str("addressState");
  }

  public String o() {
    return str("addressZipCode");
  }

  public String p() {
    return str("addressCountry");
  }

  /**
   * Returns null when tellerID is absent or JSON null. Otherwise it uses org.json optInt, which
   * gives 0 for a value that is not a number.
   */
  public Integer q() {
    return json.isNull("tellerID") ? null : json.optInt("tellerID");
  }
}
