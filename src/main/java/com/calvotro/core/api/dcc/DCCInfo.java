/*
 * Holds DCC details for a payment and offers a static check that the fields needed for an applied
 * conversion are present.
 */
package com.calvotro.core.api.dcc;

public class DCCInfo {

    public String mid;
    public Boolean dccApplied;
    public Boolean dccEligible;
    public Double exchangeRate;
    public String marginRatePercentage;
    public String foreignCurrencyCode;
    public Long foreignAmount;
    public String exchangeRateSourceName;
    public String exchangeRateSourceTimeStamp;
    public Long inquiryRateId;
    public String rateRequestId;
    public String exchangeRateId;
    public String baseCurrencyCode;
    public Long baseAmount;

    /**
     * Returns true only when dccInfo is non-null, dccApplied is true, and the exchange rate,
     * foreign currency code, foreign amount, rate source name, source timestamp and margin rate
     * are all set. mid, the ids and the base fields are not checked. The null test before unboxing
     * dccApplied prevents a NullPointerException. If dccApplied is false, the result is false even
     * when every other field is set.
     */
    public static boolean isValidDcc(DCCInfo dccInfo) {
        boolean isValid = false;
        if (dccInfo != null
                && dccInfo.dccApplied != null
                && dccInfo.dccApplied
                && dccInfo.exchangeRate != null
                && dccInfo.foreignCurrencyCode != null
                && dccInfo.foreignAmount != null
                && dccInfo.exchangeRateSourceName != null
                && dccInfo.exchangeRateSourceTimeStamp != null
                && dccInfo.marginRatePercentage != null) {
            isValid = true;
        }

        return isValid;
    }
}
