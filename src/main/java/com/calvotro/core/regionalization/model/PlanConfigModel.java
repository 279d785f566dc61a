/*
 * Pairs a card abbreviation with a plan name as two mutable strings. The constructor sets both,
 * and the setters can later replace either one, keeping null or empty values unchanged.
 */
package com.calvotro.core.regionalization.model;

public class PlanConfigModel {

    private String mCardAbrev;
    private String mPlanName;

    public PlanConfigModel(String cardAbrev, String planName) {
        this.mCardAbrev = cardAbrev;
        this.mPlanName = planName;
    }

    public String getCardAbrev() {
        return mCardAbrev;
    }

    public void setCardAbrev(String cardAbrev) {
        mCardAbrev = cardAbrev;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public void setPlanName(String planName) {
        mPlanName = planName;
    }
}
