/*
 * Exposes a card-not-present flag, a street and a ZIP through getters a(), e() and b().
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Billing options of a card payment. */
public class ag {
  private Boolean cardNotPresent;
  private String street;
  private String zip;

  public Boolean a() {
    return cardNotPresent;
  }

  public String e() {
    return street;
  }

  public String b() {
    return zip;
  }
}
