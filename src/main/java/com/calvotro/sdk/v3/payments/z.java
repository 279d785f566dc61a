/*
 * Read-only pair: a() returns the street address and b() the zip, and the class declares no
 * setters.
 */
package com.calvotro.sdk.v3.payments;

/** Billing details of a card. */
public class z {
  private String streetAddress;
  private String zip;

  public String a() {
    return streetAddress;
  }

  public String b() {
    return zip;
  }
}
