/*
 * Holds one card application entry: a label, an aid, a priority index kept as text, and a
 * user-input flag. The constructor sets all four and nothing changes them afterwards, since only
 * getters follow.
 */
package com.calvotro.sdk.gosdk.payment.domain.model;

public class AppIdentifier {

    private String label;
    private String aid;
    private String priorityIndex;
    private boolean needsUserInput;

    public AppIdentifier(String label, String aid, String priorityIndex, boolean needsUserInput) {
        this.label = label;
        this.aid = aid;
        this.priorityIndex = priorityIndex;
        this.needsUserInput = needsUserInput;
    }

    public String getAid() {
        return aid;
    }

    public String getLabel() {
        return label;
    }

    public String getPriorityIndex() {
        return priorityIndex;
    }

    public boolean isNeedsUserInput() {
        return needsUserInput;
    }
}
