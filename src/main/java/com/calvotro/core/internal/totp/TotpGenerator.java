package com.calvotro.core.internal.totp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Derives short-lived codes from a shared seed; a code only matches when both sides use the same
 * seed, digit count and 1800-second step.
 */
public class TotpGenerator {
  public static final int NUM_RETURN_DIGITS_FOR_SUPPORT_CODE = 6;
  
  private static final int NUM_SECONDS_BEFORE_CODE_CHANGES = 1800;
  private String seed;
  private int returnDigits;
  private int numPrevious;
  
  public TotpGenerator(String seed, int returnDigits, int numPrevious) {
    this.seed = seed;
    this.returnDigits = returnDigits;
    this.numPrevious = numPrevious;
  }
  
  /**
   * Generates numPrevious tokens, starting with the current time step and going back.
   * @return The tokens. The most recent will be first.
   */
  public List<String> generate() {
    List<String> tokens = new ArrayList<>();
  
    // Get the current number of 30 minute intervals since the epoch
    Date now = new Date();
    // Milliseconds to seconds, then whole 1800-second steps; for example 3,600,000 ms since the
    // epoch gives 3600 s, which is step 2.
    long currentTime = (now.getTime() / 1000L - 0L) / (long)NUM_SECONDS_BEFORE_CODE_CHANGES;
    for (int i = 0; i < numPrevious; i++) {
      String timeHex = Long.toHexString(currentTime).toUpperCase();
      // Pad with leading zeros
      while (timeHex.length() < 16) {
        // Pads to 16 hex digits, so step 2 becomes "0000000000000002"; a zero or negative
        // numPrevious leaves the list empty.
        timeHex = "0" + timeHex;
      }
      tokens.add(TOTP.generateTOTP(seed, timeHex, String.valueOf(returnDigits), "HmacSHA1"));
      // Each later token covers the step 30 minutes earlier, so the list runs from newest to
      // oldest.
      currentTime -= 1;
    }
    
    return tokens;
  }
  
}
