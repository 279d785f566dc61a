/*
 * Returned DCC rate data: whether DCC was offered, the foreign currency and amount, the exchange
 * rate, the margin and the rate source, plus request and rate ids.
 */
package com.calvotro.core.api.dcc.responses;

public class DccRateResponse {

    public Long inquiryRateId;
    public String rateRequestId;
    public String exchangeRateId;
    /**
     * Primitive, so it reads false when not set, unlike the boxed fields, which read null.
     */
    public boolean dccOffered;
    public String foreignCurrencyCode;
    public Integer foreignCurrencyCodeNum;
    public Long foreignAmount;
    public Double exchangeRate;
    public String marginRatePercentage;
    public String exchangeRateSourceName;
    public String exchangeRateSourceTimeStamp;

    /**
     * Leaves every field at its default so that callers or deserialisers can fill them one by one.
     */
    public DccRateResponse() {

    }

    /**
     * Sets every field except rateRequestId and exchangeRateId, which stay null unless they are
     * assigned afterwards.
     */
    public DccRateResponse(Long inquiryRateId, boolean dccOffered, String foreignCurrencyCode, Integer foreignCurrencyCodeNum, Long foreignAmount, Double exchangeRate, String marginRatePercentage, String exchangeRateSourceName, String exchangeRateSourceTimeStamp) {
        this.inquiryRateId = inquiryRateId;
        this.dccOffered = dccOffered;
        this.foreignCurrencyCode = foreignCurrencyCode;
        this.foreignCurrencyCodeNum = foreignCurrencyCodeNum;
        this.foreignAmount = foreignAmount;
        this.exchangeRate = exchangeRate;
        this.marginRatePercentage = marginRatePercentage;
        this.exchangeRateSourceName = exchangeRateSourceName;
        this.exchangeRateSourceTimeStamp = exchangeRateSourceTimeStamp;
    }
}
