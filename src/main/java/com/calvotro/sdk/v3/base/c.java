package com.calvotro.sdk.v3.base;

/** A tender of the merchant. */
public class c extends com.calvotro.sdk.v3.JsonFields<c> {
  public c() {
  }

  public c(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("id");
  }

  public Boolean b() {
    return bool("editable");
  }

  public String e() {
    return str("label");
  }

  public String f() {
    return str("labelKey");
  }

  public Boolean g() {
    return bool("opensCashDrawer");
  }

  public Boolean h() {
    return bool("enabled");
  }

  public Boolean i() {
    return bool("visible");
  }

  public String j() {
    return str("instruction");
  }

  public c a(String value) {
    return put("id", value);
  }

  public c b(String value) {
    return put("labelKey", value);
  }

  public c c(String value) {
    return put("label", value);
  }

  public c a(Boolean value) {
    return put("editable", value);
  }

  public c b(Boolean value) {
    return put("opensCashDrawer", value);
  }

  public c c(Boolean value) {
    return put("enabled", value);
  }

  public c d(Boolean value) {
    return put("visible", value);
  }
}
