/*
 * Hex RID constants. Each is the first ten hex digits of matching ApplicationIdentifier AIDs; for
 * example, VISA_INTERNATIONAL starts A0000000031010.
 */
package com.calvotro.core.api.terminal;

public class RegisteredApplicationProviderIdentifier {
  public static final String AMERICAN_EXPRESS = "A000000025";
  public static final String CHINA_UNIONPAY = "A000000333";
  public static final String DINERS_CLUB_INTERNATIONAL = "A000000152";
  public static final String JCB = "A000000065";
  public static final String MASTERCARD_INTERNATIONAL = "A000000004";
  public static final String VISA_INTERNATIONAL = "A000000003";
  public static final String VISA_US = "A000000098";
}
