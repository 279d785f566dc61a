/*
 * JSON wrapper for a promotional message and three display flags. Getter and setter letters do not
 * match: b() reads showOnMerchantReceipt but b(Boolean) writes showOnCustomerReceipt. a(Boolean)
 * writes the merchant flag and c(Boolean) the display flag, while e() and f() read the customer
 * and display flags.
 */
package com.calvotro.sdk.v3.payments;

/** A promotional message of a transaction. */
public class y extends com.calvotro.sdk.v3.JsonFields<y> {
  public y() {
  }

  public y(org.json.JSONObject json) {
    super(json);
  }

  public String a() {
    return str("message");
  }

  public Boolean b() {
    return bool("showOnMerchantReceipt");
  }

  public Boolean e() {
    return bool("showOnCustomerReceipt");
  }

  public Boolean f() {
    return bool("showOnDisplay");
  }

  public y a(String value) {
    return put("message", value);
  }

  public y a(Boolean value) {
    return put("showOnMerchantReceipt", value);
  }

  public y b(Boolean value) {
    return put("showOnCustomerReceipt", value);
  }

  public y c(Boolean value) {
    return put("showOnDisplay", value);
  }
}
