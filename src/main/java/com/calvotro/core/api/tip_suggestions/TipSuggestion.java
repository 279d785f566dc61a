/*
 * Tip option with an id, a name, a percentage, an enabled flag, an amount and a flat tip. The
 * four- and five-argument constructors chain down to the six-argument one, passing null first for
 * the amount and then for the flat tip.
 */
package com.calvotro.core.api.tip_suggestions;

public class TipSuggestion {
  public String id;
  public String name;
  public Long percentage;

  public Boolean isEnabled;
  public Long amount;
  public Long flatTip;

  public TipSuggestion() {

  }

  /**
   * Every constructor with arguments takes a primitive flag, so isEnabled is null only after the
   * no-argument constructor.
   */
  public TipSuggestion(
          final String id,
          final String name,
          final Long percentage,
          final boolean isEnabled
  ) {
    this(id, name, percentage, null, isEnabled);
  }

  public TipSuggestion(
      final String id,
      final String name,
      final Long percentage,
      final Long amount,
      final boolean isEnabled
  ) {
    this(id, name, percentage, amount, isEnabled, null);
  }

  public TipSuggestion(
    final String id,
    final String name,
    final Long percentage,
    final Long amount,
    final boolean isEnabled,
    final Long flatTip
  ) {
    this.id = id;
    this.name = name;
    this.percentage = percentage;
    this.isEnabled = isEnabled;
    this.amount = amount;
    this.flatTip = flatTip;
  }
}
