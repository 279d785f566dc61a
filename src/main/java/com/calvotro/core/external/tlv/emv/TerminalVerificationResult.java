/*
 * Reads single flags from a Terminal Verification Results value; each check returns false when the
 * array is too short to hold the byte it tests.
 */
package com.calvotro.core.external.tlv.emv;

/**
 * Represents current representation of __Terminal Verification Result__ tag according to specification
 */
public class TerminalVerificationResult {

  /**
   * Bits count from 1 at the least significant end, so bit 5 is 0x10 and bit 8 is 0x80.
   */
  private static final long BYTE1_BIT5_CARD_APPEARS_ON_EXCEPTION_FILE = 0b00010000;

  private static final long BYTE2_BIT5_REQUESTED_SERVICE_NOT_ALLOWED_FOR_CARD_PRODUCT = 0b00010000;
  private static final long BYTE2_BIT7_EXPIRED_APPLICATION = 0b01000000;

  private static final long BYTE3_BIT3_ONLINE_PIN_ENTERED = 0b100;
  private static final long BYTE3_BIT8_CARDHOLDER_VERIFICATION_NOT_SUCCESSFUL = 0b10000000;

  public static boolean isCardAppearsOnExceptionFile(byte[] value) {
    return !(value.length < 1 || (value[0] & BYTE1_BIT5_CARD_APPEARS_ON_EXCEPTION_FILE) == 0);
  }

  /**
   * Example: {0x00, 0x40, 0x00} sets bit 7 of byte 2, so this returns true.
   */
  public static boolean isExpiredApplication(byte[] value) {
    return !(value.length < 2 || (value[1] & BYTE2_BIT7_EXPIRED_APPLICATION) == 0);
  }

  public static boolean isRequestedServiceIsNotAllowedForCardProduct(byte[] value) {
    return !(value.length < 2 || (value[1] & BYTE2_BIT5_REQUESTED_SERVICE_NOT_ALLOWED_FOR_CARD_PRODUCT) == 0);
  }

  public static boolean isCardHolderVerificationNotSuccessful(byte[] value) {
    return !(value.length < 3 || (value[2] & BYTE3_BIT8_CARDHOLDER_VERIFICATION_NOT_SUCCESSFUL) == 0);
  }

  public static boolean isOnlinePINEntered(byte[] value) {
    return !(value.length < 3 || (value[2] & BYTE3_BIT3_ONLINE_PIN_ENTERED) == 0);
  }
}
