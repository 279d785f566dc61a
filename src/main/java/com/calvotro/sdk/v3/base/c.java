/*
 * Keeps a tender's fields in JSON. Short-named getters and chaining setters use fixed keys, and
 * the get and set bean methods call those short methods. Boolean getters return null when unset,
 * and k() to n() tell a set value from an unset one.
 */
package com.calvotro.sdk.v3.base;

/** A tender of a payment. */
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
    return str("labelKey");
  }

  public String f() {
    return str("label");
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

  /**
   * Overloads differ only by parameter type, so passing a bare null literal to a, b, c or d does
   * not compile without a cast.
   */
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

  public String getId() {
    return a();
  }

  public void setId(String id) {
    a(id);
  }

  public String getLabelKey() {
    return e();
  }

  public void setLabelKey(String labelKey) {
    b(labelKey);
  }

  public String getLabel() {
    return f();
  }

  public void setLabel(String label) {
    c(label);
  }

  public Boolean getOpensCashDrawer() {
    return g();
  }

  public void setOpensCashDrawer(Boolean opensCashDrawer) {
    b(opensCashDrawer);
  }

  public c d(String value) {
    return put("instruction", value);
  }

  /**
   * Gives false both when the key is missing and when it holds JSON null, which is what a null
   * Boolean setter stores.
   */
  public boolean k() {
    return !json.isNull("editable");
  }

  public boolean l() {
    return !json.isNull("opensCashDrawer");
  }

  public boolean m() {
    return !json.isNull("enabled");
  }

  public boolean n() {
    return !json.isNull("visible");
  }
}
