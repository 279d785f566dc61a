/*
 * Fluent pair of error type and message: a(ErrorType) and a(String) set them and return this,
 * while a() and b() read them back.
 */
package com.calvotro.sdk.v3.payment.client.model;

/** A card error: its type and message. */
public class f {
  private ErrorType type;
  private String message;

  public f a(ErrorType type) {
    this.type = type;
    return this;
  }

  public f a(String message) {
    this.message = message;
    return this;
  }

  public String a() {
    return message;
  }

  public ErrorType b() {
    return type;
  }
}
