/*
 * Fills the tokenization outcome fields inherited from PaymentsEvent through overloaded setters
 * that each return this for chaining.
 */
package com.calvotro.sdk.v3.payments;

/** The result of a card tokenization. */
public class ak extends PaymentsEvent {
  public ak a(Boolean multiUse) {
    this.multiUse = multiUse;
    return this;
  }

  public ak a(com.calvotro.sdk.v3.tokens.c token) {
    this.token = token;
    return this;
  }

  public ak a(Status status) {
    this.status = status;
    return this;
  }

  /**
   * The a overloads all take reference types, so a(null) does not compile without a cast.
   */
  public ak a(String message) {
    this.message = message;
    return this;
  }

  public ak a(FailureReason failureReason) {
    this.failureReason = failureReason;
    return this;
  }
}
