/*
 * Wallet platform of a payment, with each constant carrying a byte code and a database name so
 * that either one can be turned back into the enum.
 */
package com.calvotro.core.api.payments;

public enum PaymentPlatformType {
  UNKNOWN((byte) 0, "unknown"),
  APPLE_PAY((byte) 1, "apple_pay"),
  ANDROID_PAY((byte) 2, "google_pay");

  // Byte value looked up by valueOf(byte)
  private final byte value;
  // The name that identifies the enum in the DB
  private final String dbEnumName;

  PaymentPlatformType(byte value, String dbEnumName) {
    this.value = value;
    this.dbEnumName = dbEnumName;
  }

  public String getDbEnumName() {
    return dbEnumName;
  }

  /**
   * Overloads the compiler-provided valueOf(String); returns null for any byte not listed, for
   * example 3.
   */
  public static PaymentPlatformType valueOf(byte value) {
    for (PaymentPlatformType e: values()) {
      if (value == e.value) return e;
    }
    return null;
  }

  /**
   * Matches the database name with case ignored first, so "google_pay" gives ANDROID_PAY.
   * Otherwise it falls back to the exact constant name, so "ANDROID_PAY" also works, and an
   * unknown name throws IllegalArgumentException.
   */
  public static PaymentPlatformType fromString(String typeString) throws IllegalArgumentException {
    if (typeString != null) {
      for (PaymentPlatformType e : PaymentPlatformType.values()) {
        if (typeString.equalsIgnoreCase(e.dbEnumName)) {
          return e;
        }
      }
    }
    return PaymentPlatformType.valueOf(typeString);
  }
}
