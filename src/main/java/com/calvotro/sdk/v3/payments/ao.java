package com.calvotro.sdk.v3.payments;

/** A vaulted card. */
public class ao {
  private String cardholderName;
  private String first6;
  private String last4;
  private String expirationDate;
  private String token;

  public String e() {
    return cardholderName;
  }

  public String a() {
    return first6;
  }

  public String b() {
    return last4;
  }

  public String f() {
    return expirationDate;
  }

  public String g() {
    return token;
  }
}
