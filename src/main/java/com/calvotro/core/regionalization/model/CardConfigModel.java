/*
 * Mutable holder for one card's configuration: a card abbreviation and label, an installment
 * count, a plan number, two host ids split by pesos and dollars, an idt id and a flags string.
 * State lives in plain fields that matching getters and setters read and write. Nothing is
 * validated, so null strings and negative numbers are kept as given.
 */
package com.calvotro.core.regionalization.model;

public class CardConfigModel {

    private String mCardAbrev;
    private String mCardLabel;

    private int mInstallments;
    private int mPlan;
    private int mHostPesosId;
    private int mHostDollarsId;
    private int mIdtId;
    private String mFlags;

    /**
     * The no-argument constructor leaves both strings and the flags null and every int at zero
     * until setters fill them in.
     */
    public CardConfigModel(){}

    /**
     * Stores each argument into its field in parameter order, with no copying or checks.
     */
    public CardConfigModel(String cardAbrev, String cardLabel, int installments, int plan,
                           int hostPesosId, int hostDollarsId, int idtId, String flags) {
        this.mCardAbrev = cardAbrev;
        this.mCardLabel = cardLabel;
        this.mInstallments = installments;
        this.mPlan = plan;
        this.mHostPesosId = hostPesosId;
        this.mHostDollarsId = hostDollarsId;
        this.mIdtId = idtId;
        this.mFlags = flags;
    }

    public String getCardAbrev() {
        return mCardAbrev;
    }

    public void setCardAbrev(String cardAbrev) {
        mCardAbrev = cardAbrev;
    }

    public String getCardLabel() {
        return mCardLabel;
    }

    public void setCardLabel(String cardLabel) {
        mCardLabel = cardLabel;
    }

    public int getInstallments() {
        return mInstallments;
    }

    public void setInstallments(int installments) {
        mInstallments = installments;
    }

    public int getPlan() {
        return mPlan;
    }

    public void setPlan(int plan) {
        mPlan = plan;
    }

    public int getHostPesosId() {
        return mHostPesosId;
    }

    public void setHostPesosId(int hostPesosId) {
        mHostPesosId = hostPesosId;
    }

    public int getHostDollarsId() {
        return mHostDollarsId;
    }

    /**
     * Writes the value that getHostDollarsId returns.
     */
    public void setmostDollarsId(int hostDollarsId) {
        mHostDollarsId = hostDollarsId;
    }

    public int getIdtId() {
        return mIdtId;
    }

    public void setIdtId(int idtId) {
        mIdtId = idtId;
    }

    public String getFlags() {
        return mFlags;
    }

    public void setFlags(String flags) {
        mFlags = flags;
    }
}
