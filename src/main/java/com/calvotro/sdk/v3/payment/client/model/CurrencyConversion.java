/*
 * Holds the terms of a currency conversion offer: a rate inquiry id, whether it was offered, the
 * foreign currency as code and number, the foreign amount, the exchange rate, the margin, the rate
 * source and ids. Each value has a plain getter and a void setter, so calls cannot be chained. Its
 * parcel form is empty, so none of these values cross a Parcel.
 */
package com.calvotro.sdk.v3.payment.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CurrencyConversion implements Parcelable {
  public static final Parcelable.Creator<CurrencyConversion> CurrencyConversionCreator = new Parcelable.Creator<CurrencyConversion>() {
    @Override
    public CurrencyConversion createFromParcel(Parcel in) {
      return new CurrencyConversion();
    }

    @Override
    public CurrencyConversion[] newArray(int size) {
      return new CurrencyConversion[size];
    }
  };

  public static final Parcelable.Creator<CurrencyConversion> CREATOR = CurrencyConversionCreator;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Every field is boxed and null until set, so code reading a number or flag must check for null
   * before unboxing or it gets a NullPointerException.
   */
  private Long inquiryRateId;
  private Boolean dccOffered;
  /**
   * The code string and its numeric form are stored separately, and nothing here keeps them in
   * step.
   */
  private String foreignCurrencyCode;
  private Integer foreignCurrencyCodeNum;
  private Long foreignAmount;
  /**
   * The rate is a Double while the margin is kept as a String, so the margin must be parsed before
   * it can be used in arithmetic.
   */
  private Double exchangeRate;
  private String marginRatePercentage;
  private String exchangeRateSourceName;
  /**
   * The source timestamp is stored as text, unparsed.
   */
  private String exchangeRateSourceTimeStamp;
  private String exchangeRateId;
  private String rateRequestId;

  public Long getInquiryRateId() {
    return inquiryRateId;
  }

  public void setInquiryRateId(Long inquiryRateId) {
    this.inquiryRateId = inquiryRateId;
  }

  public Boolean getDccOffered() {
    return dccOffered;
  }

  /**
   * dccOffered is a Boolean, so a null from getDccOffered means not set, which is distinct from
   * false.
   */
  public void setDccOffered(Boolean dccOffered) {
    this.dccOffered = dccOffered;
  }

  public String getForeignCurrencyCode() {
    return foreignCurrencyCode;
  }

  public void setForeignCurrencyCode(String foreignCurrencyCode) {
    this.foreignCurrencyCode = foreignCurrencyCode;
  }

  public Integer getForeignCurrencyCodeNum() {
    return foreignCurrencyCodeNum;
  }

  public void setForeignCurrencyCodeNum(Integer foreignCurrencyCodeNum) {
    this.foreignCurrencyCodeNum = foreignCurrencyCodeNum;
  }

  public Long getForeignAmount() {
    return foreignAmount;
  }

  public void setForeignAmount(Long foreignAmount) {
    this.foreignAmount = foreignAmount;
  }

  public Double getExchangeRate() {
    return exchangeRate;
  }

  public void setExchangeRate(Double exchangeRate) {
    this.exchangeRate = exchangeRate;
  }

  public String getMarginRatePercentage() {
    return marginRatePercentage;
  }

  public void setMarginRatePercentage(String marginRatePercentage) {
    this.marginRatePercentage = marginRatePercentage;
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

  public String getExchangeRateId() {
    return exchangeRateId;
  }

  public void setExchangeRateId(String exchangeRateId) {
    this.exchangeRateId = exchangeRateId;
  }

  public String getRateRequestId() {
    return rateRequestId;
  }

  public void setRateRequestId(String rateRequestId) {
    this.rateRequestId = rateRequestId;
  }
}
