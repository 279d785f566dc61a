/*
 * Fluent pair of a token string and its card, both set through a() overloads that return this.
 */
package com.calvotro.sdk.v3.tokens;

/** A card token. */
public class c {
  private String token;
  private b card;

  public c a(String token) {
    this.token = token;
    return this;
  }

  public c a(b card) {
    this.card = card;
    return this;
  }
}
