/*
 * Defines entitlement name strings and related codes, with static helpers that test a name against
 * fixed lists. getEntitlementNames, getFeatureEntitlements and getArgDiscountEntitlements each
 * return a new array per call. isValidEntitlement, isCardBrand and isArgDiscountCard scan those
 * arrays for an exact, case-sensitive match. A synonym map filled once at class load lets
 * getSynonomousName turn an alternate spelling into the listed one.
 */
package com.calvotro.core.api.entitlements;

import java.util.HashMap;
import java.util.Map;

public class MerchantGatewayEntitlementConstants {

  public static final String MASTERCARD = "MASTERCARD";
  public static final String MAESTRO = "MAESTRO";
  public static final String VISA = "VISA";
  public static final String DISCOVER = "DISCOVER";
  public static final String DINERS_CLUB = "DINERS CLUB";
  /**
   * DINERSCLUB, the spelling without a space, is not itself in the entitlement list, and
   * getSynonomousName maps it to DINERS_CLUB. DCC is declared on the same line.
   */
  public static final String DINERSCLUB = "DINERSCLUB", DCC = "DCC";
  public static final String AMEX = "AMEX";
  public static final String JCB = "JCB";
  public static final String AMEX_OB = "AMEX OPT BLUE";
  public static final String EDS = "EDS";
  public static final String TELECHECK = "TELECHECK";
  public static final String PURCHASE_CARD = "PURCHASE CARD";
  public static final String EBT = "EBT";
  public static final String MANUAL_CARD_ENTRY = "MANUAL ENTRY";
  public static final String MANUAL_REFUND = "MANUAL_REFUND";
  public static final String UNFUNDED_STORED_VALUE = "UNFUNDED STORED VALUE";
  public static final String SIGNATURE_DEBIT = "SIGNATURE DEBIT";
  public static final String VOYAGER = "VOYAGER";
  public static final String WRIGHT_EXPRESS = "WRIGHT EXPRESS";
  public static final String FLEETCOR = "FLEETCOR";
  public static final String FLEETONE = "FLEETONE";
  public static final String MOTO = "MOTO";
  public static final String CASHBACK = "CASHBACK";
  public static final String EMI= "EMI";
  public static final String REFUND = "REFUND";
  public static final String PREAUTH = "PREAUTH";
  public static final String CUP = "CUP";
  public static final String ENABLE_TIPPING = "ENABLE_TIPPING";

  /**
   * Maps alternate names to listed ones. It is filled only by the static block below, which runs
   * at class initialisation before any static method can read it.
   */
  private static Map<String, String> SYNONYMS = new HashMap<>();

  //GlobalHub Constants
  public static final String GLOBAL_ALT_MOPS = "GLOBAL ALTERNATIVE METHOD OF PAYMENTS";

  //SNAP program constant
  public static final String SNAP = "SNAP";

  // WeChat Pay
  public static final String WECHAT_PLAN_CODE = "005";

  public static final String ALIPAY_PLAN_CODE = "004";

  // Service Types for Hosting
  public static final String SERVICE_TYPE_NONE         = "N";
  public static final String SERVICE_TYPE_FULL_SERVICE = "F";
  public static final String SERVICE_TYPE_INFO_ONLY    = "I";
  public static final String SERVICE_TYPE_AUTH_ONLY    = "A";
  public static final String SERVICE_TYPE_MEMO_POST    = "M";
  public static final String SERVICE_TYPE_DEPOSIT_AUTH = "D";
  public static final String SERVICE_TYPE_REVERSE_PIP  = "R";

  static
  {
    SYNONYMS.put(DINERSCLUB, DINERS_CLUB);
  }

  /**
   * Returns the mapped name when one exists, otherwise the input unchanged: "DINERSCLUB" gives
   * "DINERS CLUB", and "VISA" stays "VISA". A null input returns null, because HashMap accepts a
   * null key in get.
   */
  public static String getSynonomousName(String scheme) {
    String synonym = SYNONYMS.get(scheme);
    return synonym != null ? synonym : scheme;
  }

  /**
   * Lists 27 names, mixing card schemes with features such as MOTO and REFUND. SNAP,
   * GLOBAL_ALT_MOPS, SIGNATURE_DEBIT, the plan codes and the service types are absent, so
   * isValidEntitlement returns false for them.
   */
  public static String[] getEntitlementNames() {
    return new String[] {MASTERCARD, MAESTRO, VISA, DISCOVER, DINERS_CLUB, AMEX, JCB, AMEX_OB, EDS, TELECHECK, PURCHASE_CARD,
            EBT, MANUAL_CARD_ENTRY, UNFUNDED_STORED_VALUE, VOYAGER, WRIGHT_EXPRESS, FLEETCOR, FLEETONE, MOTO,
            CASHBACK, MANUAL_REFUND, DCC, PREAUTH, REFUND, EMI, ENABLE_TIPPING, CUP};
  }

  /**
   * Seven names that isCardBrand treats as not being card brands. EMI and ENABLE_TIPPING are not
   * among them.
   */
  public static String[] getFeatureEntitlements() {
    return new String[] {MOTO, CASHBACK, MANUAL_CARD_ENTRY, MANUAL_REFUND, REFUND,
            DCC, PREAUTH};
  }

  public static String[] getArgDiscountEntitlements() {
    return new String[] {"CLUB_LA_NACION", "CLARIN_365", "LA_VOZ", "CLUB_L_G", "GLOBAL_RED"};
  }

  /**
   * This check and the two below call equals on the argument, so a null name throws
   * NullPointerException.
   */
  public static boolean isFDGiftCard(String entitlementName){
    return entitlementName.equals(UNFUNDED_STORED_VALUE);
  }

  public static boolean isPINDebit(String entitlementName){
    return entitlementName.equals(EDS);
  }

  public static boolean isEBT(String entitlementName){
    return entitlementName.equals(EBT);
  }

  /**
   * Linear scan of a fresh array with equals called on each listed name. Matching is
   * case-sensitive, so "visa" gives false, and a null input returns false.
   */
  public static boolean isValidEntitlement(String entitlementName){
    boolean validEntitlement = false;
    for(String entitlement: getEntitlementNames())
    {
      if(entitlement.equals(entitlementName))
      {
        validEntitlement = true;
        break;
      }
    }
    return validEntitlement;
  }

  /**
   * Returns true for any name missing from the feature list without checking that it is a real
   * entitlement. "VISA", "EMI" and even an unknown "XYZ" give true, while "MOTO" gives false. A
   * null name throws NullPointerException.
   */
  public static boolean isCardBrand(String entitlementName){
    boolean validEntitlement = true;
    for(String entitlement: getFeatureEntitlements())
    {
      if(entitlementName.equals(entitlement))
      {
        validEntitlement = false;
        break;
      }
    }
    return validEntitlement;
  }

  /**
   * True only for the five fixed names in getArgDiscountEntitlements, matched case-sensitively. A
   * null name throws NullPointerException because equals is called on it.
   */
  public static boolean isArgDiscountCard(String entitlementName){
    boolean validEntitlement = false;
    for(String entitlement: getArgDiscountEntitlements())
    {
      if(entitlementName.equals(entitlement))
      {
        validEntitlement = true;
        break;
      }
    }
    return validEntitlement;
  }
}
