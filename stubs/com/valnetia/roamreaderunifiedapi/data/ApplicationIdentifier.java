// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): an EMV application (RID + PIX) and its terminal settings.
package com.valnetia.roamreaderunifiedapi.data;

import java.util.Objects;

public class ApplicationIdentifier {
    private final String rid;
    private final String pix;
    private final String applicationLabel;
    private final String priorityIndex;
    private final String[] settings;

    /**
     * aidVersion, iccVersion and selectionFlag are dropped and the label is left null here, while
     * the real class keeps every field it is given.
     */
    public ApplicationIdentifier(String rid, String pix, String aidVersion, String iccVersion, String priorityIndex, String selectionFlag, String... settings) {
        this.rid = rid;
        this.pix = pix;
        this.priorityIndex = priorityIndex;
        this.applicationLabel = null;
        this.settings = settings;
    }

    public ApplicationIdentifier(String aid, String applicationLabel, String priorityIndex) {
        this.rid = aid.substring(0, Math.min(10, aid.length()));
        this.pix = aid.substring(rid.length());
        this.applicationLabel = applicationLabel;
        this.priorityIndex = priorityIndex;
        this.settings = new String[0];
    }

    public String getAID() { return rid + pix; }

    public String getApplicationLabel() { return applicationLabel; }

    public String getPriorityIndex() { return priorityIndex; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApplicationIdentifier && getAID().equals(((ApplicationIdentifier) o).getAID());
    }

    @Override
    public int hashCode() { return Objects.hash(getAID()); }
}
