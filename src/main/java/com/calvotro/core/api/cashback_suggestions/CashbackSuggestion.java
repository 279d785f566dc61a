/*
 * Wraps one suggested cashback amount, which may be null, in a public field.
 */
package com.calvotro.core.api.cashback_suggestions;

public class CashbackSuggestion {
  public Long amount;

  public CashbackSuggestion() {}

  public CashbackSuggestion(Long amount) {
    this.amount = amount;
  }

}
