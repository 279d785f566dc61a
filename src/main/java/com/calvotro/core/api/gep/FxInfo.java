package com.calvotro.core.api.gep;

/**
 * Plain data holder for the foreign-exchange details of a transaction; every field is public and
 * nullable, so readers must handle absent values.
 */
public class FxInfo {

    /**
     * Currency submitted to GEP at the time of transaction
     */
    public String submittedCurrency;

    /**
     * Currency processed by the processor
     * Will be different from submitted currency in case of DCC/FX
     */
    public String processedCurrency;


    /**
     * Exchange rate determined by GEP.
     * It can be used to calculate different amounts in processed currency.
     */
    public String exchangeRate;

    /**
     * Minor unit of the submitted currency, used for decimal representation
     */
    public Integer submittedCurrencyMinorUnit;

    /**
     * The amount submitted to GEP
     */
    public Long submittedAmount;

    /**
     * The amount of tip submitted to GEP.
     */
    public Long submittedTipAmount;

    /**
     * The amount of tax submitted to GEP
     */
    public Long submittedTaxAmount;

    /**
     * The convenience fee submitted to GEP.
     */
    public Long submittedConvenienceFee;

    /**
     * The surcharge info submitted to GEP.
     */
    public String submittedSurchargeInfo;

    public FxInfo() {
    }

    /**
     * Copies each builder field as it stands, with no validation or defaulting; unset builder
     * fields stay null here.
     */
    public FxInfo(Builder builder) {
        this.submittedCurrency = builder.submittedCurrency;
        this.processedCurrency = builder.processedCurrency;
        this.exchangeRate = builder.exchangeRate;
        this.submittedCurrencyMinorUnit = builder.submittedCurrencyMinorUnit;
        this.submittedAmount = builder.submittedAmount;
        this.submittedTipAmount = builder.submittedTipAmount;
        this.submittedTaxAmount = builder.submittedTaxAmount;
        this.submittedConvenienceFee = builder.submittedConvenienceFee;
        this.submittedSurchargeInfo = builder.submittedSurchargeInfo;
    }

    /**
     * Fluent builder; each setter returns this so calls can be chained before build().
     */
    public static class Builder {
        private String submittedCurrency;
        private String processedCurrency;
        private String exchangeRate;
        private Integer submittedCurrencyMinorUnit;
        private Long submittedAmount;
        private Long submittedTipAmount;
        private Long submittedTaxAmount;
        /**
         * Unlike the fields above, this field and the next are public, so they can also be set
         * directly without their setters.
         */
        public Long submittedConvenienceFee;
        public String submittedSurchargeInfo;

        public Builder submittedCurrency(String currency) {
            this.submittedCurrency = currency;
            return this;
        }

        public Builder processedCurrency(String currency) {
            this.processedCurrency = currency;
            return this;
        }

        public Builder exchangeRate(String rate) {
            this.exchangeRate = rate;
            return this;
        }

        public Builder submittedCurrencyMinorUnit(Integer units) {
            this.submittedCurrencyMinorUnit = units;
            return this;
        }

        public Builder submittedAmount(Long submittedAmount) {
            this.submittedAmount = submittedAmount;
            return this;
        }

        public Builder submittedTipAmount(Long submittedTipAmount) {
            this.submittedTipAmount = submittedTipAmount;
            return this;
        }

        public Builder submittedTaxAmount(Long submittedTaxAmount) {
            this.submittedTaxAmount = submittedTaxAmount;
            return this;
        }

        public Builder submittedConvenienceFee(Long submittedConvenienceFee) {
            this.submittedConvenienceFee = submittedConvenienceFee;
            return this;
        }

        public Builder submittedSurchargeInfo(String submittedSurchargeInfo) {
            this.submittedSurchargeInfo = submittedSurchargeInfo;
            return this;
        }

        /**
         * Each call returns a new FxInfo, but the lists and objects it holds are not copied, so
         * one builder can produce several instances sharing the same values.
         */
        public FxInfo build(){
            return new FxInfo(this);
        }
    }
}
