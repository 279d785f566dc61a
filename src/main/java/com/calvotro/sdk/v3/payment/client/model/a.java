/*
 * Extends BinInfo with one card reference, set through the chaining a(card) and read back by a().
 */
package com.calvotro.sdk.v3.payment.client.model;

/** Card details read from a reader. */
public class a extends BinInfo {
  private com.calvotro.sdk.v3.pay.a card;

  public a a(com.calvotro.sdk.v3.pay.a card) {
    this.card = card;
    return this;
  }

  public com.calvotro.sdk.v3.pay.a a() {
    return card;
  }
}
