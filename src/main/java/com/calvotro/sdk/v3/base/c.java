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
}
