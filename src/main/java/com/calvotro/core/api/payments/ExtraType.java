/*
 * Kinds of extra data attached to a payment, each tied to a lowercase name used in the database
 * and resolved back to a constant by fromString.
 */
package com.calvotro.core.api.payments;

public enum ExtraType {
  GERMAN_INFO("german_info"),
  APPLICATION_TRACKING("application_tracking"),
  CASH_ADVANCE_EXTRA("cash_advance_extra"),
  TRANSACTION_INFO("transaction_info"),
  SIGNATURE_DISCLAIMER("signature_disclaimer"),
  ASSOCIATED_PAYMENTS("associated_payments"),
  THREE_D_SECURE_INFO("three_d_secure_info"),
  PURCHASE_CARD_L2("purchase_card_l2"),
  PURCHASE_CARD_L3("purchase_card_l3"),
  OCEAN_GATEWAY_INFO("ocean_gateway_info"),
  BATCH_INFO("batch_info"),
  ;

  // The name that identifies the enum in the DB
  protected final String dbEnumName;

  ExtraType(String dbEnumName) {
    this.dbEnumName = dbEnumName;
  }

  public String getDbEnumName() {
    return dbEnumName;
  }

  /**
   * The loop matches the database name with case ignored, so "german_info" and "German_Info" both
   * give GERMAN_INFO. Otherwise valueOf tries the exact constant name, which throws
   * IllegalArgumentException for an unknown string and NullPointerException for null.
   */
  public static ExtraType fromString(String typeString) throws IllegalArgumentException {
    if (typeString != null) {
      for (ExtraType e : ExtraType.values()) {
        if (typeString.equalsIgnoreCase(e.dbEnumName)) {
          return e;
        }
      }
    }
    return ExtraType.valueOf(typeString);
  }
}
