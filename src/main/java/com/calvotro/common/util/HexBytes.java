/*
 * Wraps a byte array and converts it to and from hex text: parseHex turns pairs of hex digits into
 * bytes, toHexString writes two uppercase digits per byte with an optional separator, and equals
 * and hashCode compare array contents. toBigInteger reads the bytes as an unsigned big-endian
 * number, and slice copies a sub-range into a new instance.
 */
package com.calvotro.common.util;

import java.math.BigInteger;
import java.util.Arrays;

public final class HexBytes {
  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3',
      '4', '5', '6', '7',
      '8', '9', 'A', 'B',
      'C', 'D', 'E', 'F'
  };

  private final byte[] bytes;

  public HexBytes() {
    this(new byte[0]);
  }

  private HexBytes(String nibbles) {
    this(parseHex(nibbles));
  }

  /**
   * Keeps the caller's array as is, so later changes to that array change this instance, its hex
   * text and its hash.
   */
  public HexBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  private static byte[] parseHex(String unparsed) {
    unparsed = unparsed.toUpperCase();
    // Remove colon separators between byte pairs
    if (unparsed.contains(":")) {
      unparsed = unparsed.replaceAll(":", "");
    }
    int len = unparsed.length();
    // Length is halved with integer division, so an odd count of digits after removing colons
    // leaves the last digit unpaired and charAt(i + 1) throws StringIndexOutOfBoundsException.
    byte[] bytes = new byte[len / 2];
    // Each pair of hex digits becomes one byte
    for (int i = 0; i < len; i += 2) {
      // For "7F": digit('7') is 7, shifted left by 4 gives 112, plus digit('F') = 15 gives 127.
      bytes[i / 2] = (byte) ((Character.digit(unparsed.charAt(i), 16) << 4)
          + Character.digit(unparsed.charAt(i + 1), 16));
    }
    return bytes;
  }

  @Override
  public String toString() {
    return toHexString(":", HexCase.UPPER);
  }

  public String toHexString(String separator, HexCase desiredCase) {
    // Two chars per byte, so the length is bytes.length shifted left by one; an empty array gives
    // an empty string.
    char[] hexChars = new char[bytes.length << 1];
    for (int j = 0; j < bytes.length; j++) {
      // Masking with 0xFF stops sign extension: byte -1 becomes 255, whose high and low nibbles
      // are both 15, giving "FF".
      int v = bytes[j] & 0xFF; // Convert to unsigned
      hexChars[j << 1] = HEX_DIGITS[v >>> 4];
      hexChars[(j << 1) + 1] = HEX_DIGITS[v & 0x0F];
    }
    StringBuilder formattedHex = new StringBuilder();
    for (int i = 0; i < hexChars.length; i += 2) {
      formattedHex.append(hexChars[i]).append(hexChars[i + 1]);
      // The separator goes only between pairs, never after the last one: three bytes with ":" give
      // "0A:1B:2C", and a null separator joins the pairs with nothing.
      if (separator != null && i < hexChars.length - 2) {
        formattedHex.append(separator);
      }
    }
    String returnString = formattedHex.toString();
    if (desiredCase == HexCase.LOWER) {
      returnString = returnString.toLowerCase();
    }
    return returnString;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since both depend only on the array contents.
    return 31 + Arrays.hashCode(bytes);
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    }
    if (that == null) {
      return false;
    }
    if (getClass() != that.getClass()) {
      return false;
    }
    HexBytes other = (HexBytes) that;
    if (!Arrays.equals(bytes, other.bytes)) {
      return false;
    }
    return true;
  }

  public BigInteger toBigInteger() {
    // A leading zero byte keeps BigInteger from reading a set top bit as a sign: the single byte
    // FF becomes 00 FF, which is 255 rather than -1.
    byte[] unsignedByte = new HexBytes("00").bytes;
    byte[] combined = new byte[unsignedByte.length + bytes.length];
    System.arraycopy(unsignedByte, 0, combined, 0, unsignedByte.length);
    System.arraycopy(bytes, 0, combined, unsignedByte.length, bytes.length);
    byte[] bytes = new HexBytes(combined).bytes;
    return new BigInteger(bytes);
  }

  public HexBytes slice(int startInclusive, int endExclusive) {
    int length = endExclusive - startInclusive;
    byte[] result = new byte[length];
    // Copies, so the slice does not share storage with this instance; a negative length throws
    // NegativeArraySizeException, and a range past the array throws IndexOutOfBoundsException from
    // System.arraycopy.
    System.arraycopy(bytes, startInclusive, result, 0, length);
    return new HexBytes(result);
  }

  public static enum HexCase {
    UPPER,
    LOWER,
  }
}
