/*
 * ErrorInfo subclass whose overrides call the parent setter and then return this typed as g, so a
 * chain stays on g and can end with a(payment). Getters a(), b() and e() forward to getCode,
 * getMessage and getSeverity.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A card reader error: its code, message and severity. */
public class g extends ErrorInfo {
  private com.calvotro.sdk.v3.payments.t payment;

  @Override
  public g a(CardErrorCode code) {
    super.a(code);
    return this;
  }

  @Override
  public g a(String message) {
    super.a(message);
    return this;
  }

  @Override
  public g a(ErrorSeverity severity) {
    super.a(severity);
    return this;
  }

  public g a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }

  public CardErrorCode a() {
    return getCode();
  }

  public String b() {
    return getMessage();
  }

  public ErrorSeverity e() {
    return getSeverity();
  }
}
