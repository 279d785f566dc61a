package com.calvotro.sdk.v3.payments;

/** DCC details of a payment. */
public class i extends com.calvotro.sdk.v3.JsonFields<i> {
  public i() {
  }

  public i(org.json.JSONObject json) {
    super(json);
  }

  public Long a() {
    return lng("inquiryRateId");
  }

  public Boolean b() {
    return bool("dccApplied");
  }

  public String e() {
    return str("foreignCurrencyCode");
  }

  public Long f() {
    return lng("foreignAmount");
  }

  public Double g() {
    return json.isNull("exchangeRate") ? null : json.optDouble("exchangeRate");
  }

  public String h() {
    return str("marginRatePercentage");
  }

  public String i() {
    return str("exchangeRateSourceName");
  }

  public String j() {
    return str("exchangeRateSourceTimeStamp");
  }

  public Boolean k() {
    return bool("dccEligible");
  }

  public String l() {
    return str("exchangeRateId");
  }

  public String m() {
    return str("rateRequestId");
  }

  public Long n() {
    return lng("baseAmount");
  }

  public String o() {
    return str("baseCurrencyCode");
  }

  public i a(Boolean value) {
    return put("dccApplied", value);
  }

  public i a(Long value) {
    return put("inquiryRateId", value);
  }

  public i a(Double value) {
    return put("exchangeRate", value);
  }

  public i a(String value) {
    return put("foreignCurrencyCode", value);
  }

  public i b(Long value) {
    return put("foreignAmount", value);
  }

  public i b(String value) {
    return put("marginRatePercentage", value);
  }

  public i c(String value) {
    return put("exchangeRateSourceName", value);
  }

  public i c(Long value) {
    return put("baseAmount", value);
  }

  public i d(String value) {
    return put("exchangeRateSourceTimeStamp", value);
  }
}
