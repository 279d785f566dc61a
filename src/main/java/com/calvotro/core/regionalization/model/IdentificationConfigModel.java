/*
 * Mutable record that ties a card abbreviation to four issuer numbers, split by first or second
 * issuer and by pesos or dollars, plus mStolments and a plan number. It is built only through the
 * seven-argument constructor and then read or changed field by field. Getters and setters store
 * values exactly as given, with no range checks.
 */
package com.calvotro.core.regionalization.model;

public class IdentificationConfigModel {

    private String mCardAbrev;
    private int mFirstIssuerPesos;
    private int mFirstIssuerDollars;
    private int mSecondIssuerPesos;
    private int mSecondIssuerDollar;
    private int mStolments;
    private int mPlan;

    /**
     * All six int parameters are adjacent, so argument order alone decides where each value lands.
     * For example, passing (abrev, 1, 2, 3, 4, 5, 6) gives first-pesos 1, first-dollars 2,
     * second-pesos 3, second-dollar 4, mStolments 5 and plan 6.
     */
    public IdentificationConfigModel(String cardAbrev, int firstIssuerPesos, int firstIssuerDollars, int secondIssuerPesos, int secondIssuerDollar, int stolments, int plan) {
        this.mCardAbrev = cardAbrev;
        this.mFirstIssuerPesos = firstIssuerPesos;
        this.mFirstIssuerDollars = firstIssuerDollars;
        this.mSecondIssuerPesos = secondIssuerPesos;
        this.mSecondIssuerDollar = secondIssuerDollar;
        this.mStolments = stolments;
        this.mPlan = plan;
    }

    public String getCardAbrev() {
        return mCardAbrev;
    }

    public void setCardAbrev(String cardAbrev) {
        mCardAbrev = cardAbrev;
    }

    public int getFirstIssuerPesos() {
        return mFirstIssuerPesos;
    }

    public void setFirstIssuerPesos(int firstIssuerPesos) {
        mFirstIssuerPesos = firstIssuerPesos;
    }

    public int getFirstIssuerDollars() {
        return mFirstIssuerDollars;
    }

    public void setFirstIssuerDollars(int firstIssuerDollars) {
        mFirstIssuerDollars = firstIssuerDollars;
    }

    public int getSecondIssuerPesos() {
        return mSecondIssuerPesos;
    }

    public void setSecondIssuerPesos(int secondIssuerPesos) {
        mSecondIssuerPesos = secondIssuerPesos;
    }

    public int getSecondIssuerDollar() {
        return mSecondIssuerDollar;
    }

    public void setSecondIssuerDollar(int secondIssuerDollar) {
        mSecondIssuerDollar = secondIssuerDollar;
    }

    public int getStolments() {
        return mStolments;
    }

    public void setStolments(int stolments) {
        mStolments = stolments;
    }

    public int getPlan() {
        return mPlan;
    }

    public void setPlan(int plan) {
        mPlan = plan;
    }
}
