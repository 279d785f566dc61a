/*
 * Holds string codes for terminal category, terminal location, entry capability, transaction
 * initiator, POS entry mode, PIN entry capability and POS condition, plus one list of condition
 * codes. The values are Strings, not ints, so leading zeros such as "05" are kept. The same value
 * recurs across groups ("00", "06", "08", "09", "12" and more), so a raw value alone cannot tell
 * which group it came from. Compare a value only within the group its field prefix names.
 */
package com.calvotro.core;

import java.util.Arrays;
import java.util.List;

public class TerminalGroupDataConstants {

  /**
   * Terminal category codes are two-character strings. They are not declared in numeric order: 05
   * comes last.
   */
  public static final String TERMINAL_CATEGORY_CODE_UNSPECIFIED_00 = "00";
  public static final String TERMINAL_CATEGORY_CODE_ELECTRONIC_PAYMENT_TERMINAL_01 = "01";
  public static final String TERMINAL_CATEGORY_CODE_UNATTENDED_CUSTOMER_TERMINAL_06 = "06";
  public static final String TERMINAL_CATEGORY_CODE_TICKET_MACHINE_17 = "17";
  public static final String TERMINAL_CATEGORY_CODE_CALL_CENTER_OPERATOR_18 = "18";
  public static final String TERMINAL_CATEGORY_CODE_MOBILE_TERMINAL_08 = "08";
  public static final String TERMINAL_CATEGORY_CODE_MOBILE_POS_09 = "09";
  public static final String TERMINAL_CATEGORY_CODE_ELECTRONIC_CASH_REGISTER_12 = "12";
  public static final String TERMINAL_CATEGORY_CODE_AUTOMATED_FUEL_DISPENSING_MACHINE_05 = "05";
  /**
   * The location indicator is one character, "0" or "1", unlike the two-character codes around it.
   * "0" is also the value of POS_ENTRY_MODE_CAPABILITY_UNSPECIFIED_0.
   */
  public static final String TERMINAL_LOC_IND_ON_PREMISES = "0";
  public static final String TERMINAL_LOC_IND_OFF_PREMISES = "1";
  /**
   * Entry capability codes are two-character strings from 00 to 12. All thirteen values in this
   * group are distinct.
   */
  public static final String TERMINAL_ENTRY_CAPABILITY_UNSPECIFIED_00 = "00";
  public static final String TERMINAL_ENTRY_CAPABILITY_TERMINAL_NOT_USED_01 = "01";
  public static final String TERMINAL_ENTRY_CAPABILITY_MAGNETIC_STRIPE_ONLY_02 = "02";
  public static final String TERMINAL_ENTRY_CAPABILITY_MAGNETIC_STRIPE_AND_KEY_ENTRY_03 = "03";
  public static final String TERMINAL_ENTRY_CAPABILITY_MAGENTIC_STRIPE_AND_KEY_ENTRY_AND_CHIP_04 = "04";
  public static final String TERMINAL_ENTRY_CAPABILITY_PROXIMITY_TERMINAL_CONTACTLESS_CHIP_RFID_06 = "06";
  public static final String TERMINAL_ENTRY_CAPABILITY_CHIP_ONLY_08 = "08";
  public static final String TERMINAL_ENTRY_CAPABILITY_CHIP_AND_MAGNETIC_STRIPE_09 = "09";
  public static final String TERMINAL_ENTRY_CAPABILITY_ENTRY_ONLY_10 = "10";
  public static final String TERMINAL_ENTRY_CAPABILITY_PROXIMITY_TERMINAL_CONTACTLESS_MAGNETIC_STRIP_11 = "11";
  public static final String TERMINAL_ENTRY_CAPABILITY_HYBRID_12 = "12";
  public static final String TERMINAL_ENTRY_CAPABILITY_BAR_CODE_05 = "05";
  public static final String TERMINAL_ENTRY_CAPABILITY_OCR_07 = "07";
  /**
   * Initiator values are capitalized words, not codes, so matching them with String.equals is
   * case-sensitive.
   */
  public static final String TRANSACTION_INITIATION_BY_MERCHANT = "Merchant";
  public static final String TRANSACTION_INITIATION_BY_CUSTOMER = "Customer";
  public static final String TRANSACTION_INITIATION_BY_TERMINAL = "Terminal";


  /// Card Entry Mode
  public static final String POS_ENTRY_MODE_UNSPECIFIED_00 = "00";
  /**
   * Entry mode codes are two-character strings. None of the fourteen values, which include 79, 80,
   * 82, 90, 91 and 95, repeats within the group.
   */
  public static final String POS_ENTRY_MODE_MANUAL_KEY_ENTRY_01 = "01";
  public static final String POS_ENTRY_MODE_OPTICAL_CHARACTER_READER_04 = "04";
  public static final String POS_ENTRY_MODE_INTEGRATED_CIRCUIT_READ_05 = "05";
  public static final String POS_ENTRY_MODE_AMEX_DIGITAL_WALLET = "08";
  public static final String POS_ENTRY_MODE_BARCODE_03 = "03";
  public static final String POS_ENTRY_MODE_CONTACTLESS_INTEGRATED_CIRCUIT_READ_07 = "07";
  public static final String POS_ENTRY_MODE_CREDENTIAL_ON_FILE_10 = "10";
  public static final String POS_ENTRY_MODE_INTEGRATED_CIRCUIT_READ_CVV_UNRELIABLE_95 = "95";
  public static final String POS_ENTRY_MODE_MANUAL_ENTRY_AT_CHIP_TERMINAL_79 = "79";
  public static final String POS_ENTRY_MODE_MAGNETIC_STRIP_AT_CHIP_TERMINAL_FALLBACK_80 = "80";
  public static final String POS_ENTRY_MODE_CONTACTLESS_MOBILE_COMMERCE_82 = "82";
  public static final String POS_ENTRY_MODE_CONTACTLESS_MAGNETIC_STRIP_READ_91 = "91";
  public static final String POS_ENTRY_MODE_MAGNETIC_STRIPE_TRACK_READ_90 = "90";
  /**
   * Capability values are one character, "0" to "4". They differ in length from the entry-mode
   * codes above, so "1" and "01" never match.
   */
  public static final String POS_ENTRY_MODE_CAPABILITY_PIN_ENTRY_CAPABILITY_1 = "1";
  public static final String POS_ENTRY_MODE_CAPABILITY_NO_PIN_ENTRY_CAPABILITY_2 = "2";
  public static final String POS_ENTRY_MODE_CAPABILITY_PIN_PAD_INOPERATIVE_3 = "3";
  public static final String POS_ENTRY_MODE_CAPABILITY_PIN_VERIFIED_BY_TERMINAL_DEVICE_4 = "4";
  public static final String POS_ENTRY_MODE_CAPABILITY_UNSPECIFIED_0 = "0";


  //condition Code
  public static final String POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_09 = "09";
  /**
   * Condition codes are two-character strings. 59 and 71 are the only values above 09.
   */
  public static final String POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_MAIL_ORDER_TELEPHONE_ORDER_08 = "08";
  public static final String POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_ECOMMERCE_59 = "59";
  public static final String POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_RECURRING_04 = "04";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_CARD_NOT_PRESENT_05 = "05";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_UNATTENDED_DEVICE_02 = "02";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_CARD_PRESENT_00 = "00";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_SUSPECT_FRAUD_03 = "03";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_IDENTITY_VERIFIED_06 = "06";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_UNSPECIFIED_01 = "01";
  public static final String POS_CONDITION_CODE_CARDHOLDER_PRESENT_MAGNETIC_STRIPE_COULD_NOT_BE_READ_71 = "71";

  /**
   * Lookup list of the three codes 04, 08 and 59: contains("59") is true and contains("00") is
   * false. Arrays.asList gives a fixed-size list, so add or remove throws
   * UnsupportedOperationException, while set changes the one static list every reader sees.
   */
  public static final List<String> POS_CONDITION_CODES_THAT_ALLOW_CARD_HOOLDER_NAME = Arrays.asList(POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_RECURRING_04, POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_MAIL_ORDER_TELEPHONE_ORDER_08, POS_CONDITION_CODE_CARDHOLDER_NOT_PRESENT_ECOMMERCE_59);
}
