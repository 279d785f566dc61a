/*
 * Chained setters write merchant properties, one key each. The names a through d are overloaded,
 * so the argument's static type selects the key.
 */
package com.calvotro.sdk.v3.merchant;

/** Properties of the merchant a transaction runs for. */
public class g extends com.calvotro.sdk.v3.JsonFields<g> {
  public g() {
  }

  public g(org.json.JSONObject json) {
    super(json);
  }

  public g a(String value) {
    return put("defaultCurrency", value);
  }

  public g a(Boolean value) {
    return put("tipsEnabled", value);
  }

  public g a(Long value) {
    return put("signatureThreshold", value);
  }

  /**
   * defaultTip alone takes an Integer; passing a Long instead selects a(Long) and writes
   * signatureThreshold.
   */
  public g b(Integer value) {
    return put("defaultTip", value);
  }

  public g b(Boolean value) {
    return put("onPaperTipSignatures", value);
  }

  public g c(Boolean value) {
    return put("offlineEnabled", value);
  }

  public g c(String value) {
    return put("privacyPolicyUrl", value);
  }

  public g d(Boolean value) {
    return put("cvmEnabled", value);
  }
}
