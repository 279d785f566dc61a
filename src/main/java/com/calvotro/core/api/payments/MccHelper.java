/*
 * Decides whether incremental authorization is allowed for a merchant category code and card
 * brand. The static helper parses the code and checks it against inclusive ranges in one of two
 * fixed tables, picked by card type.
 */
package com.calvotro.core.api.payments;

import com.calvotro.sdk.gosdk.model.CardType;

public final class MccHelper {

  private MccHelper() {
    // hide constructor
  }

  /**
   * Inclusive bounds; a single code is a range whose minimum and maximum are equal.
   */
  private static class ValueRange {

    private final int minVal;
    private final int maxVal;

    private ValueRange(int minVal, int maxVal) {
      this.minVal = minVal;
      this.maxVal = maxVal;
    }

    int getMaximum() {
      return maxVal;
    }

    int getMinimum() {
      return minVal;
    }
  }

  /**
   * Ranges shared by VISA, MC and MAESTRO.
   */
  private static final ValueRange[] VISA_MC_INCREMENTAL_AUTH_ALLOWED_MCCS = {
      new ValueRange(3351, 3441),
      new ValueRange(3501, 3856),
      new ValueRange(4111, 4112),
      new ValueRange(4121, 4121),
      new ValueRange(4131, 4131),
      new ValueRange(4411, 4411),
      new ValueRange(4457, 4457),
      new ValueRange(5812, 5813),
      new ValueRange(7011, 7011),
      new ValueRange(7033, 7033),
      new ValueRange(7394, 7394),
      new ValueRange(7512, 7513),
      new ValueRange(7519, 7519),
      new ValueRange(7996, 7996),
      new ValueRange(7999, 7999)};

  /**
   * Same as the table above except 4111-4112, 4121, 4131 and 7011, so these codes pass for
   * Visa-family cards but not for Discover.
   */
  private static final ValueRange[] DISCOVER_INCREMENTAL_AUTH_ALLOWED_MCCS = {
      new ValueRange(3351, 3441),
      new ValueRange(3501, 3856),
      new ValueRange(4411, 4411),
      new ValueRange(4457, 4457),
      new ValueRange(5812, 5813),
      new ValueRange(7033, 7033),
      new ValueRange(7394, 7394),
      new ValueRange(7512, 7513),
      new ValueRange(7519, 7519),
      new ValueRange(7996, 7996),
      new ValueRange(7999, 7999)};

  /**
   * returns true if mcc is defined for the card type
   *
   * @param mcc MCC
   */

  public static boolean isIncrementalAuthAllowed(String mcc, CardType type) {
    try {
      // A null, blank, padded or non-numeric code makes parseInt throw NumberFormatException,
      // which the catch turns into false.
      int m = Integer.parseInt(mcc);
      // A null type throws NullPointerException here, and the catch does not handle it.
      switch (type) {
        case VISA:
        case MC:
        case MAESTRO:
          // Linear scan, first hit wins; for example "7011" with VISA matches 7011-7011 and
          // returns true.
          for (ValueRange range: VISA_MC_INCREMENTAL_AUTH_ALLOWED_MCCS) {
            if (m >= range.getMinimum() && m <= range.getMaximum()) {
              return true;
            }
          }
          break;
        case DISCOVER:
          for (ValueRange range: DISCOVER_INCREMENTAL_AUTH_ALLOWED_MCCS) {
            if (m >= range.getMinimum() && m <= range.getMaximum()) {
              return true;
            }
          }
          break;
        // All other card types fall through to false without checking any table.
        default:
          break;
      }
      return false;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
