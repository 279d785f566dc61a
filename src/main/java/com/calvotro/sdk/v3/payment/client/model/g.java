package com.calvotro.sdk.v3.payment.client.model;

/** A card reader error: its code, message and severity. */
public class g {
  private CardErrorCode code;
  private String message;
  private ErrorSeverity severity;
  private com.calvotro.sdk.v3.payments.t payment;

  public g a(CardErrorCode code) {
    this.code = code;
    return this;
  }

  public g a(String message) {
    this.message = message;
    return this;
  }

  public g a(ErrorSeverity severity) {
    this.severity = severity;
    return this;
  }

  public g a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }

  public CardErrorCode a() {
    return code;
  }

  public String b() {
    return message;
  }

  public ErrorSeverity e() {
    return severity;
  }
}
