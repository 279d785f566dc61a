package com.calvotro.sdk.v3.payments;

/** DCC details of a payment. */
public class i {

  private Long baseAmount;
  private String baseCurrencyCode;
  private Boolean dccApplied;
  private Boolean dccEligible;
  private Double exchangeRate;
  private String exchangeRateId;
  private String exchangeRateSourceName;
  private String exchangeRateSourceTimeStamp;
  private Long foreignAmount;
  private String foreignCurrencyCode;
  private Long inquiryRateId;
  private String marginRatePercentage;
  private String rateRequestId;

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
}
