/*
 * Holds EMI data: two values sent with a request and the amounts, tenure and rate that come back.
 * Instances are made either empty through the public no-argument constructor or through the nested
 * Builder. Each Builder setter stores one value and returns the same builder so calls can chain,
 * and build() copies every stored value into a new EMIInfo. Nothing checks that the amounts agree
 * with each other.
 */
package com.calvotro.core.api.emi;

public class EMIInfo {
    //Request
    public String mobileNumber;
    public String indicator;
    
    //Response
    public Long transactionAmount;
    public Long productAmount;
    public Long discountAmount;
    public Integer tenure;
    public Double interestRate;
    public Long interestAmount;
    public Long processingFee;
    public Long totalAmount;
    /**
     * Kept as given, with nothing here deriving it from totalAmount and tenure; a value never set
     * stays null.
     */
    public Long amountPerMonth;
   
    public EMIInfo() {

    }

    /**
     * Copies all eleven builder values, and any value never set on the builder arrives as null.
     * The builder is not kept, so changing it later does not alter this object.
     */
    public EMIInfo(EMIInfo.Builder builder) {
        this.mobileNumber = builder.mobileNumber;
        this.indicator = builder.indicator;
        this.transactionAmount = builder.transactionAmount;
        this.productAmount = builder.productAmount;
        this.discountAmount = builder.discountAmount;
        this.tenure = builder.tenure;
        this.interestRate = builder.interestRate;
        this.interestAmount = builder.interestAmount;
        this.processingFee = builder.processingFee;
        this.totalAmount = builder.totalAmount;
        this.amountPerMonth = builder.amountPerMonth;
    }


    /**
     * The fields are private, so they can only be read out through build(). Setters may be called
     * in any order and more than once, and the last value wins.
     */
    public static class Builder {
        private String mobileNumber;
        private String indicator;

        private Long transactionAmount;
        private Long productAmount;
        private Long discountAmount;
        private Integer tenure;
        private Double interestRate;
        private Long interestAmount;
        private Long processingFee;
        private Long totalAmount;
        private Long amountPerMonth;

        public Builder mobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public Builder indicator(String indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder transactionAmount(Long transactionAmount) {
            this.transactionAmount = transactionAmount;
            return this;
        }

        public Builder productAmount(Long productAmount) {
            this.productAmount = productAmount;
            return this;
        }

        public Builder discountAmount(Long discountAmount) {
            this.discountAmount = discountAmount;
            return this;
        }

        public Builder tenure(Integer tenure) {
            this.tenure = tenure;
            return this;
        }

        public Builder interestRate(Double interestRate) {
            this.interestRate = interestRate;
            return this;
        }

        public Builder interestAmount(Long interestAmount) {
            this.interestAmount = interestAmount;
            return this;
        }

        public Builder processingFee(Long processingFee) {
            this.processingFee = processingFee;
            return this;
        }

        public Builder totalAmount(Long totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        public Builder amountPerMonth(Long amountPerMonth) {
            this.amountPerMonth = amountPerMonth;
            return this;
        }

        /**
         * Each call makes a new EMIInfo, so one builder can produce several objects, each a
         * snapshot of the builder at that moment.
         */
        public EMIInfo build() {
            return new EMIInfo(this);
        }
    }
}
