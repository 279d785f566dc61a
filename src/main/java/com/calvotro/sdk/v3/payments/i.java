/*
 * DCC details held in thirteen fields, each reachable three ways: a one-letter getter, a JavaBean
 * get/set pair, and a one-letter setter overloaded by parameter type. All three read or write the
 * same fields, so a value set through setExchangeRate is what g() returns. The letters of getters
 * and setters do not pair up: e() reads foreignCurrencyCode while e(String) writes exchangeRateId,
 * and a() reads inquiryRateId while a(String) writes foreignCurrencyCode.
 */
package com.calvotro.sdk.v3.payments;

/** DCC details of a payment. */
public class i {

  /**
   * Amounts are Long and stored exactly as given; nothing here converts between baseAmount and
   * foreignAmount using exchangeRate.
   */
  private Long baseAmount;
  private String baseCurrencyCode;
  private Boolean dccApplied;
  private Boolean dccEligible;
  /**
   * A Double, unlike marginRatePercentage, which is kept as a String.
   */
  private Double exchangeRate;
  private String exchangeRateId;
  private String exchangeRateSourceName;
  /**
   * Kept as the string supplied, with no parsing or format check here.
   */
  private String exchangeRateSourceTimeStamp;
  private Long foreignAmount;
  private String foreignCurrencyCode;
  private Long inquiryRateId;
  private String marginRatePercentage;
  private String rateRequestId;

  /**
   * Letter getters, in this order: n base amount, o base currency, b applied, k eligible, g rate,
   * l rate id, i source name, j source timestamp, f foreign amount, e foreign currency, a inquiry
   * rate id, h margin, m rate request id.
   */
  public Long n() {
    return baseAmount;
  }

  public String o() {
    return baseCurrencyCode;
  }

  public Boolean b() {
    return dccApplied;
  }

  public Boolean k() {
    return dccEligible;
  }

  public Double g() {
    return exchangeRate;
  }

  public String l() {
    return exchangeRateId;
  }

  public String i() {
    return exchangeRateSourceName;
  }

  public String j() {
    return exchangeRateSourceTimeStamp;
  }

  public Long f() {
    return foreignAmount;
  }

  public String e() {
    return foreignCurrencyCode;
  }

  public Long a() {
    return inquiryRateId;
  }

  public String h() {
    return marginRatePercentage;
  }

  public String m() {
    return rateRequestId;
  }

  /**
   * The JavaBean pairs name their field directly and need no letter lookup.
   */
  public Long getBaseAmount() {
    return baseAmount;
  }

  public void setBaseAmount(Long baseAmount) {
    this.baseAmount = baseAmount;
  }

  public String getBaseCurrencyCode() {
    return baseCurrencyCode;
  }

  public void setBaseCurrencyCode(String baseCurrencyCode) {
    this.baseCurrencyCode = baseCurrencyCode;
  }

  public Boolean getDccApplied() {
    return dccApplied;
  }

  public void setDccApplied(Boolean dccApplied) {
    this.dccApplied = dccApplied;
  }

  public Boolean getDccEligible() {
    return dccEligible;
  }

  public void setDccEligible(Boolean dccEligible) {
    this.dccEligible = dccEligible;
  }

  public Double getExchangeRate() {
    return exchangeRate;
  }

  public void setExchangeRate(Double exchangeRate) {
    this.exchangeRate = exchangeRate;
  }

  public String getExchangeRateId() {
    return exchangeRateId;
  }

  public void setExchangeRateId(String exchangeRateId) {
    this.exchangeRateId = exchangeRateId;
  }

  public String getExchangeRateSourceName() {
    return exchangeRateSourceName;
  }

  public void setExchangeRateSourceName(String exchangeRateSourceName) {
    this.exchangeRateSourceName = exchangeRateSourceName;
  }

  public String getExchangeRateSourceTimeStamp() {
    return exchangeRateSourceTimeStamp;
  }

  public void setExchangeRateSourceTimeStamp(String exchangeRateSourceTimeStamp) {
    this.exchangeRateSourceTimeStamp = exchangeRateSourceTimeStamp;
  }

  public Long getForeignAmount() {
    return foreignAmount;
  }

  public void setForeignAmount(Long foreignAmount) {
    this.foreignAmount = foreignAmount;
  }

  public String getForeignCurrencyCode() {
    return foreignCurrencyCode;
  }

  public void setForeignCurrencyCode(String foreignCurrencyCode) {
    this.foreignCurrencyCode = foreignCurrencyCode;
  }

  public Long getInquiryRateId() {
    return inquiryRateId;
  }

  public void setInquiryRateId(Long inquiryRateId) {
    this.inquiryRateId = inquiryRateId;
  }

  public String getMarginRatePercentage() {
    return marginRatePercentage;
  }

  public void setMarginRatePercentage(String marginRatePercentage) {
    this.marginRatePercentage = marginRatePercentage;
  }

  public String getRateRequestId() {
    return rateRequestId;
  }

  public void setRateRequestId(String rateRequestId) {
    this.rateRequestId = rateRequestId;
  }

  /**
   * Letter setters overload by type, so one letter can target different fields: a(Double) rate,
   * a(Boolean) applied, a(Long) inquiry rate id, a(String) foreign currency; b(Long) foreign
   * amount, b(String) margin, b(Boolean) eligible; c(String) source name, c(Long) base amount.
   */
  public void a(Double exchangeRate) {
    this.exchangeRate = exchangeRate;
  }

  public void b(Long foreignAmount) {
    this.foreignAmount = foreignAmount;
  }

  public void c(String exchangeRateSourceName) {
    this.exchangeRateSourceName = exchangeRateSourceName;
  }

  public void a(Boolean dccApplied) {
    this.dccApplied = dccApplied;
  }

  public void a(Long inquiryRateId) {
    this.inquiryRateId = inquiryRateId;
  }

  public void a(String foreignCurrencyCode) {
    this.foreignCurrencyCode = foreignCurrencyCode;
  }

  public void b(String marginRatePercentage) {
    this.marginRatePercentage = marginRatePercentage;
  }

  /**
   * The remaining String setters are d for the timestamp, e for the rate id, f for the rate
   * request id and g for the base currency.
   */
  public void d(String exchangeRateSourceTimeStamp) {
    this.exchangeRateSourceTimeStamp = exchangeRateSourceTimeStamp;
  }

  public void b(Boolean dccEligible) {
    this.dccEligible = dccEligible;
  }

  public void e(String exchangeRateId) {
    this.exchangeRateId = exchangeRateId;
  }

  public void f(String rateRequestId) {
    this.rateRequestId = rateRequestId;
  }

  public void c(Long baseAmount) {
    this.baseAmount = baseAmount;
  }

  public void g(String baseCurrencyCode) {
    this.baseCurrencyCode = baseCurrencyCode;
  }
}
