package com.calvotro.sdk.v3.base;

/** A tender of a payment. */
public class c {
  private String id;
  private String labelKey;
  private String label;
  private Boolean opensCashDrawer;

  public String a() {
    return id;
  }

  public String e() {
    return labelKey;
  }

  public String f() {
    return label;
  }

  public Boolean g() {
    return opensCashDrawer;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLabelKey() {
    return labelKey;
  }

  public void setLabelKey(String labelKey) {
    this.labelKey = labelKey;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Boolean getOpensCashDrawer() {
    return opensCashDrawer;
  }

  public void setOpensCashDrawer(Boolean opensCashDrawer) {
    this.opensCashDrawer = opensCashDrawer;
  }
}
