/*
 * Both fields are private with no setters, so a fresh instance returns null from both accessors.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Where a receipt goes: a() the email address, f() the phone number. */
public class ReceiptOptions {
  private String email;
  private String phone;

  public String a() {
    return email;
  }

  public String f() {
    return phone;
  }
}
