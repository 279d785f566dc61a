/*
 * Holds an application identifier with an optional label and priority index; the shorter
 * constructors chain down to the four-argument one, passing null for absent text and FALSE for the
 * common flag.
 */
package com.obrelia.clovergo.reader.model;

public class AppIdentifier {
    public AppIdentifier(String aid){
        this(null, aid, null);
    }

    public AppIdentifier(String label, String aid, String priorityIndex){
        this(label, aid, priorityIndex, Boolean.FALSE);
    }

    public AppIdentifier(String label, String aid, String priorityIndex, Boolean commonAid){
        this.label = label;
        this.aid = aid;
        this.priorityIndex = priorityIndex;
        this.commonAid = commonAid;
    }
    private String label;
    private String aid;
    private String priorityIndex;
    private Boolean commonAid;

    public String getAid() {
        return aid;
    }

    public String getLabel(){
        return label;
    }

    public String getPriorityIndex(){return priorityIndex;}

    /**
     * Null only if the four-argument constructor was given null.
     */
    public Boolean isCommonAid(){return commonAid;}
}
