package com.calvotro.sdk.v3.payment.client.model;

/** A card reader error: its code, message and severity. */
public class g {
  private ErrorCode code;
  private String message;
  private ErrorSeverity severity;

  public g a(ErrorCode code) {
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

  public ErrorCode a() {
    return code;
  }

  public String b() {
    return message;
  }

  public ErrorSeverity e() {
    return severity;
  }
}
