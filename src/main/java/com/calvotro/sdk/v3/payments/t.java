package com.calvotro.sdk.v3.payments;

/** A payment as the client SDK reports it. */
public class t {
  private d cardTransaction;
  public long authorizedAmount;
  public Long tipAmount;

  public d r() {
    return cardTransaction;
  }

  public d getCardTransaction() {
    return cardTransaction;
  }

  public d A() {
    if (cardTransaction == null) {
      cardTransaction = new d();
    }
    return cardTransaction;
  }
}
