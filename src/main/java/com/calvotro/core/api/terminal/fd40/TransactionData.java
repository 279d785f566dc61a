/*
 * Holds the data collected while the FD40 terminal handles one authorization request, as public
 * mutable fields that are filled in and then read back. Nested enums classify the outcome, the
 * cardholder verification, the active readers and the digits of the card service code. Two export
 * methods read the fields. addToGatewayTxExtra copies a few named fields, plus every String field
 * whose name starts with "ger", into a caller's string map. toEmvTagMap turns each non-null
 * hex-string field into a Tag keyed by its EMV Type, optionally adding debug and PIN fields.
 * Neither method changes any field, so they can be called in any order and repeatedly once the
 * fields are set.
 */
package com.calvotro.core.api.terminal.fd40;

import com.calvotro.core.EntryType;
import com.calvotro.core.external.tlv.emv.Tag;
import com.calvotro.core.external.tlv.emv.Type;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * This class manages data produced during authorization requests from the FD40
 * terminal.
 */
public class TransactionData {

  // POS entry mode codes
  public static String POS_ENTRY_MODE_MSR_90 = "90";
  /**
   * Each constant's name ends with its own two-character code, so MSR_90 is "90" and ICC_05 is
   * "05".
   */
  public static String POS_ENTRY_MODE_ICC_05 = "05";
  public static String POS_ENTRY_MODE_MANUAL_CUST_PRESENT_01 = "01";
  public static String POS_ENTRY_MODE_MANUAL_CUST_NOT_PRESENT_08 = "08";
  public static String POS_ENTRY_MODE_MSR_EMV_FALLBACK_80 = "80";
  public static String POS_ENTRY_MODE_CONTACTLESS_EMV_07 = "07";
  public static String POS_ENTRY_MODE_CONTACTLESS_MSR_91 = "91";

  /**
   * Coarse error category stored in txError; it is kept apart from the free-form errorCode and
   * errorText strings.
   */
  public enum ErrorCode {
   TERMINAL_BUSY, TERMINAL_UNAVAILABLE, TERMINAL_GENERAL
  }

  public enum TxResult {
    ERROR, MSR, EMV_OFFLINE_APPROVED, EMV_OFFLINE_DECLINED, EMV_OFFLINE_FAILURE, EMV_GO_ONLINE, EMV_APPROVED_ONLINE, EMV_DECLINED_ONLINE,
    RFID_OFFLINE_APPROVED, RFID_OFFLINE_DECLINED, RFID_OFFLINE_FAILURE, RFID_GO_ONLINE, RFID_TERMINATED, RFID_MSR, MANUAL;

    /**
     * Maps every constant except ERROR to an entry type: all EMV_* results give EMV_CONTACT,
     * RFID_* results give EMV_CONTACTLESS except RFID_MSR, which gives MSD_CONTACTLESS, MANUAL
     * gives PINPAD_MANUAL_ENTRY and MSR gives SWIPED. ERROR falls to the default branch and
     * returns null, so callers must handle null.
     */
    public EntryType toEntryType() {
      switch(this) {
        case EMV_OFFLINE_APPROVED:
        case EMV_OFFLINE_DECLINED:
        case EMV_OFFLINE_FAILURE:
        case EMV_GO_ONLINE:
        case EMV_APPROVED_ONLINE:
        case EMV_DECLINED_ONLINE:
          return EntryType.EMV_CONTACT;
        case RFID_GO_ONLINE:
        case RFID_OFFLINE_APPROVED:
        case RFID_OFFLINE_DECLINED:
        case RFID_OFFLINE_FAILURE:
        case RFID_TERMINATED:
          return EntryType.EMV_CONTACTLESS;
        case RFID_MSR:
          return EntryType.MSD_CONTACTLESS;
        case MANUAL:
          return EntryType.PINPAD_MANUAL_ENTRY;
        case MSR:
          return EntryType.SWIPED;
        default:
          return null;
      }
    }
  }

  /**
   * Verification outcome; addToGatewayTxExtra exports it under "cvmResult" as the constant's name,
   * for example "ONLINE_PIN".
   */
  public enum CvmResult {
    NO_CVM_REQUIRED, SIGNATURE, PIN, ONLINE_PIN, SIGNATURE_AND_PIN, CVM_FAILED, DEVICE
  }

  /**
   * Each reader owns one distinct bit (1, 2, 4, 8), so several can be ORed into the activeReaders
   * byte; MSR plus NFC gives 1 | 4 = 5, and all four give 15, which fits in a Byte.
   */
  public enum ActiveReader {
    MSR(1), ICC(1 << 1), NFC(1 << 2), MANUAL(1 << 3);

    private final int mask;

    ActiveReader(int mask) {
      this.mask = mask;
    }

    public int getMask() {
      return this.mask;
    }
  }

  public enum GwTxResult {
    APPROVED_ONLINE, DECLINED_ONLINE, UNABLE_TO_GO_ONLINE, REFERRAL_ONLINE, REFERRAL_OFFLINE
  }

  /**
   * Values are matched by exact equality in valueOf, not tested as bit flags, so valueOf(5) gives
   * NATIONAL_INTERCHANGE_ONLY_EXCEPT_UNDER_BILATERAL_AGREEMENT, while valueOf(3) has no match and
   * gives UNDEFINED.
   */
  public enum ServiceCode1 {
    INTERNATIONAL_INTERCHANGE_OK(1),
    INTERNATIONAL_INTERCHANGE_USE_IC_CHIP_WHERE_FEASIBLE(1 << 1),
    NATIONAL_INTERCHANGE_ONLY_EXCEPT_UNDER_BILATERAL_AGREEMENT(0b101),
    NATIONAL_INTERCHANGE_ONLY_EXCEPT_UNDER_BILATERAL_AGREEMENT_USE_IC_CHIP_WHERE_FEASIBLE(0b110),
    NO_INTERCHANGE_EXCEPT_UNDER_BILATERAL_AGREEMENT(0b111),
    TEST(0b1001),
    UNDEFINED(-1);

    private final int value;
    ServiceCode1(int value) {
      this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String), which looks up by constant name instead. It
     * scans values() in declaration order and returns the first equal value, and because the
     * values are distinct, at most one can match. Passing -1 returns UNDEFINED through the match
     * itself rather than through the fallback.
     */
    public static ServiceCode1 valueOf(int value) {
      for (ServiceCode1 code : ServiceCode1.values()) {
        if (code.value == value) {
          return code;
        }
      }
      return UNDEFINED;
    }
  }

  /**
   * Only 0, 2 and 4 are named, so valueOf(1) or valueOf(3) returns UNDEFINED rather than null.
   */
  public enum ServiceCode2 {
    NORMAL(0),
    CONTACT_ISSUER_VIA_ONLINE_MEANS(1 << 1),
    CONTACT_ISSUER_VIA_ONLINE_MEANS_EXCEPT_UNDER_BILATERAL_AGREEMENT(1 << 2),
    UNDEFINED(-1);


    private final int value;
    ServiceCode2(int value) {
      this.value = value;
    }

    /**
     * Same exact-match linear scan as ServiceCode1.valueOf; any unlisted digit falls through to
     * UNDEFINED.
     */
    public static ServiceCode2 valueOf(int value) {
      for (ServiceCode2 code : ServiceCode2.values()) {
        if (code.value == value) {
          return code;
        }
      }
      return UNDEFINED;
    }
  }

  /**
   * The eight named values cover every digit from 0 to 7 exactly once, so valueOf returns
   * UNDEFINED only for inputs outside that range, such as 8, 9 or a negative number.
   */
  public enum ServiceCode3 {
    NO_RESTRICTIONS_PIN_REQUIRED(0), NO_RESTRICTIONS(1), GOODS_AND_SERVICES_ONLY_NO_CASH(1 << 1),
    ATM_ONLY_PIN_REQUIRED(0b11), CASH_ONLY(1 << 2), GOODS_AND_SERVICES_ONLY_NO_CASH_PIN_REQUIRED(0b101),
    NO_RESTRICTIONS_USE_PIN_WHERE_FEASIBLE(0b110), GOODS_AND_SERVICES_ONLY_NO_CASH_USE_PIN_WHERE_FEASIBLE(0b111),
    UNDEFINED(-1);

    private final int value;

    ServiceCode3(int value) {
      this.value = value;
    }

    public static ServiceCode3 valueOf(int value) {
      for (ServiceCode3 code : ServiceCode3.values()) {
        if (code.value == value) {
          return code;
        }
      }
      return UNDEFINED;
    }
  }

  public String gatewayEntitlementConfigID;

  // Byte array values are stored as hexadecimal strings.

  // account details
  public String msrMaskedTrack1;
  public String msrMaskedTrack2;
  /**
   * toEmvTagMap exports these two masked values as the TRACK_2_EQUIVALENT_DATA and
   * APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN tags; with includeDebug set, a non-null
   * debugTrack2EquivalentData or debugApplicationPan replaces them in the returned map.
   */
  public String iccMaskedEmv57;
  public String iccMaskedEmv5A;
  public String maskedManualPan; // If manual entry

  // TransArmor encrypted data
  public String transArmorEncryptedTrack1;
  public String transArmorEncryptedTrack2;
  public String transArmorEncryptedEmvTag57;
  public String transArmorEncryptedEmvTag5A;
  public String transArmorEncryptedManualKeyedData;
  // Needed for TransArmor decryption
  public String transArmorKey;
  public String transArmorKeyId;
  public String macKsn;
  public String pinBlock;
  public String pinBlockKsn;

  public String mac;
  public String ksn; // key serial number
  /**
   * Exported by toEmvTagMap as the PUNATC_T2 tag.
   */
  public String schemePunATC; // Pan Unique Number (PunATC)
  public String schemeTerminalEntryCapability;
  public String schemeThirdPartyData;
  public String schemeMerchantCustomData;
  /**
   * Exported as FORCED_ACCEPTANCE_INDICATOR; debugForcedAcceptanceIndicator overrides it when
   * debug tags are requested and it is non-null.
   */
  public String forcedAcceptanceIndicator;

  // transaction amount
  public Double tipAmount; // tip amount
  public Double cashBackAmount; // cashback amount
  /**
   * These Double amounts are not read by either export method; the EMV amount tags come from the
   * hex strings iccAmountAuthorized and iccAmountOther.
   */
  public Double amount; // transaction amount

  /**
   * Null until set; a reader is active when (activeReaders & reader.getMask()) != 0, so with the
   * value 5, MSR and NFC are active and ICC is not.
   */
  public Byte activeReaders; // bitmask of ActiveReader masks
  public TxResult txResult;
  public GwTxResult gwTxResult;
  public CvmResult cvmResult;
  /**
   * Null when unset; UNDEFINED is what valueOf returns for a digit that matches no constant.
   */
  public ServiceCode1 serviceCode1;
  public ServiceCode2 serviceCode2;
  public ServiceCode3 serviceCode3;
  public String issuerCountryCode;
  public String sred;
  public String sredContainer;
  public String ipgTxId; // gateway transaction Id
  public String gwContainer;
  public String gwMessageControlField;
  public String gwIssuerAuthorizationResponseCode;
  public String gwIssuerAuthenticationData;
  public String gwIssuerScriptTemplate1;
  public String gwIssuerScriptTemplate2;
  public String msrContainer;
  public String iccContainer;
  public String pinBlockContainer;
  public String transArmorContainer;
  public ErrorCode txError;
  public String errorCode;
  public String errorText;
  // GER fields, copied into the gateway extras by addToGatewayTxExtra()
  public String gerConfigProductLabel;
  public String gerConfigMerchantId;
  public String gerExpirationDate;
  public String gerTxDate;
  public String gerTxTime;
  public String gerReceiptNumber;
  public String gerReceiptType;
  public String gerCardPan;//Cardholder account number
  public String gerCardSeqNumber;//Cardholder account sequence number
  public String gerTraceNumber;
  public String gerOldTraceNumber;//Original trace number
  public String gerTerminalID;
  public String gerTransactionType;
  public String gerCustomerPaymentDOL;
  public String gerMerchantPaymentDOL;
  public String gerHostResponsePrintDataBM60;
  public String gerHostResponseAidParBMP53;
  /**
   * Not exported by either method in this class.
   */
  public String offlineApprovalAuthCode; //Authorisation code for the offline approved transaction

  // START - extra fields for debugging purpose
  //
  public String debugAmountAuthorizedBinary;
  public String debugAmountOtherBinary;
  public String debugApplicationPan;
  public String debugTrack2EquivalentData;
  public String debugTransactionStatusInformation;
  public String debugAuthorisationResponseCode;
  public String debugForcedAcceptanceIndicator;
  // Decrypted data
  public String debugPlainTrack1;
  public String debugPlainTrack2;
  public String debugMerchantIdentifier;
  public String debugMerchantName;
  //
  // END - extra fields

  public Double availableOfflineSpendingAmount;

  // EMV tags
  public String iccTvr; // TerminalVerificationResults
  public String iccTsi; // TransactionStatusInformation
  public String iccAmountAuthorized;// hex number
  public String iccAmountOther; // hex number
  public String iccApplicationCryptogram;
  public String iccApplicationEffectiveDate;
  public String iccApplicationExpirationDate;
  public String iccApplicationIdentifierCard;
  public String iccApplicationIdentifierTerminal;
  public String iccApplicationInterchangeProfile;
  public String iccApplicationLabel;
  public String iccApplicationPanSequenceNumber;
  public String iccApplicationTransactionCounter; // ATC
  public String iccApplicationVersionNumber;
  public String iccCardholderName;
  public String iccCryptogramInformationData;
  public String iccCvmResults;
  public String iccInterfaceDeviceSerialNumber;
  public String iccIssuerActionCodeDefault;
  public String iccIssuerActionCodeDenial;
  public String iccIssuerActionCodeOnline;
  public String iccIssuerApplicationData;
  public String iccIssuerApplicationPreferredName;
  public String iccIssuerCodeTableIndex;
  public String iccIssuerScripts;
  public String iccIssuerScriptResults;
  public String iccPanMask;
  public String iccPosEntryModeCode;
  public String iccTerminalCapabilities;
  public String iccTerminalCountryCode;
  public String iccTerminalType;
  public String iccTransactionCategoryCode;
  public String iccTransactionCurrencyCode;
  public String iccTransactionCurrencyExponent;
  public String iccTransactionDate; // YYMMDD
  public String iccTransactionSequenceCounter;
  public String iccTransactionTime; //HHMMSS
  public String iccTransactionType;
  public String iccUnpredictableNumber;
  public String iccApplicationUsageControl;
  public String iccAdditionalTerminalCapabilities;

  public String transactionDate;
  public String transactionTime;
  public String terminalID;

  /**
   * Adds entries to the caller's map and never removes any; a key already present is replaced only
   * when the matching field is non-null. If every exported field is null, target is never touched.
   */
  public void addToGatewayTxExtra(Map<String, String> target) {
    // The stored hex string is put unchanged, unlike toEmvTagMap, which decodes it to bytes.
    if (iccApplicationIdentifierCard != null) {
      target.put("applicationIdentifier", iccApplicationIdentifierCard);
    }
    if (iccApplicationLabel != null) {
      target.put("applicationLabel", iccApplicationLabel);
    }
    if (cvmResult != null) {
      target.put("cvmResult", cvmResult.toString());
    }
    if (availableOfflineSpendingAmount != null) {
      target.put("availableOfflineSpendingAmount", String.valueOf(availableOfflineSpendingAmount));
    }
    if (iccApplicationCryptogram != null) {
      // The cryptogram is exported under the key "transactionCertificate", not under a name
      // derived from the field.
      target.put("transactionCertificate", iccApplicationCryptogram);
    }
    try {
      // getDeclaredFields covers only fields declared by the runtime class returned by getClass(),
      // including static ones, in no guaranteed order. Order does not matter here because field
      // names are unique, so each "ger" key is written once. The fields read are public, so get()
      // needs no setAccessible; if it did throw, the loop would stop and entries already put would
      // stay in the map.
      Field [] fields = getClass().getDeclaredFields();
      for (Field f : fields) {
        String fName = f.getName();
        if (fName.startsWith("ger")) {
          Object v = f.get(this);
          // instanceof is already false for null, so only non-null String values are copied;
          // non-String fields that happen to start with "ger" would be skipped.
          if (v != null && v instanceof String) {
            target.put(fName, (String)v);
          }
        }
      }
    } catch (IllegalAccessException iae) {
    }
  }

  // Builds the EMV tag map
  public Map<Type, Tag> toEmvTagMap() {
    // Same as toEmvTagMap(false): the debug, plain track and PIN block tags are left out.
    return toEmvTagMap(false);
  }

  // Builds the EMV tag map, optionally including the debug fields as well
  public Map<Type, Tag> toEmvTagMap(boolean includeDebug) {
    // A new HashMap is built on each call, so callers may change it freely. Because it is keyed by
    // Type, each tag appears at most once and a later put for the same Type replaces an earlier
    // one. Every field is assumed to hold a hex string, as the class note states.
    Map<Type, Tag> tags = new HashMap<Type, Tag>();

    if (iccApplicationInterchangeProfile != null) {
      tags.put(Type.APPLICATION_INTERCHANGE_PROFILE, new Tag(Type.APPLICATION_INTERCHANGE_PROFILE, Type.hexStringToByteArray(iccApplicationInterchangeProfile)));
    }
    if (iccMaskedEmv57 != null) {
      tags.put(Type.TRACK_2_EQUIVALENT_DATA, new Tag(Type.TRACK_2_EQUIVALENT_DATA, Type.hexStringToByteArray(iccMaskedEmv57)));
    }
    if (iccMaskedEmv5A != null) {
      tags.put(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN, new Tag(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN, Type.hexStringToByteArray(iccMaskedEmv5A)));
    }
    if (iccApplicationPanSequenceNumber != null) {
      tags.put(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER, new Tag(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER, Type.hexStringToByteArray(iccApplicationPanSequenceNumber)));
    }
    if (iccApplicationExpirationDate != null) {
      tags.put(Type.APPLICATION_EXPIRATION_DATE, new Tag(Type.APPLICATION_EXPIRATION_DATE, Type.hexStringToByteArray(iccApplicationExpirationDate)));
    }
    if (iccApplicationEffectiveDate != null) {
      tags.put(Type.APPLICATION_EFFECTIVE_DATE, new Tag(Type.APPLICATION_EFFECTIVE_DATE, Type.hexStringToByteArray(iccApplicationEffectiveDate)));
    }
    if (iccAmountAuthorized != null) {
      tags.put(Type.AMOUNT_AUTHORISED_NUMERIC, new Tag(Type.AMOUNT_AUTHORISED_NUMERIC, Type.hexStringToByteArray(iccAmountAuthorized)));
    }
    if (iccAmountOther != null) {
      tags.put(Type.AMOUNT_OTHER_NUMERIC, new Tag(Type.AMOUNT_OTHER_NUMERIC, Type.hexStringToByteArray(iccAmountOther)));
    }
    if (iccTransactionCurrencyCode != null) {
      tags.put(Type.TRANSACTION_CURRENCY_CODE, new Tag(Type.TRANSACTION_CURRENCY_CODE, Type.hexStringToByteArray(iccTransactionCurrencyCode)));
    }
    if (iccTransactionCurrencyExponent != null) {
      tags.put(Type.TRANSACTION_CURRENCY_EXPONENT, new Tag(Type.TRANSACTION_CURRENCY_EXPONENT, Type.hexStringToByteArray(iccTransactionCurrencyExponent)));
    }
    if (iccApplicationUsageControl != null) {
      tags.put(Type.APPLICATION_USAGE_CONTROL, new Tag(Type.APPLICATION_USAGE_CONTROL, Type.hexStringToByteArray(iccApplicationUsageControl)));
    }
    if (iccIssuerActionCodeDefault != null) {
      tags.put(Type.ISSUER_ACTION_CODE_DEFAULT, new Tag(Type.ISSUER_ACTION_CODE_DEFAULT, Type.hexStringToByteArray(iccIssuerActionCodeDefault)));
    }
    if (iccIssuerActionCodeDenial != null) {
      tags.put(Type.ISSUER_ACTION_CODE_DENIAL, new Tag(Type.ISSUER_ACTION_CODE_DENIAL, Type.hexStringToByteArray(iccIssuerActionCodeDenial)));
    }
    if (iccIssuerActionCodeOnline != null) {
      tags.put(Type.ISSUER_ACTION_CODE_ONLINE, new Tag(Type.ISSUER_ACTION_CODE_ONLINE, Type.hexStringToByteArray(iccIssuerActionCodeOnline)));
    }
    // The label is decoded from hex into raw bytes here, while addToGatewayTxExtra passes the same
    // field as its hex text.
    if (iccApplicationLabel != null) {
      tags.put(Type.APPLICATION_LABEL, new Tag(Type.APPLICATION_LABEL, Type.hexStringToByteArray(iccApplicationLabel)));
    }
    if (iccApplicationCryptogram != null) {
      tags.put(Type.APPLICATION_CRYPTOGRAM, new Tag(Type.APPLICATION_CRYPTOGRAM, Type.hexStringToByteArray(iccApplicationCryptogram)));
    }
    if (iccApplicationIdentifierCard != null) {
      tags.put(Type.APPLICATION_IDENTIFIER_AID_CARD, new Tag(Type.APPLICATION_IDENTIFIER_AID_CARD, Type.hexStringToByteArray(iccApplicationIdentifierCard)));
    }
    if (iccApplicationIdentifierTerminal != null) {
      tags.put(Type.APPLICATION_IDENTIFIER_AID_TERMINAL, new Tag(Type.APPLICATION_IDENTIFIER_AID_TERMINAL, Type.hexStringToByteArray(iccApplicationIdentifierTerminal)));
    }
    if (iccApplicationTransactionCounter != null) {
      tags.put(Type.APPLICATION_TRANSACTION_COUNTER_ATC, new Tag(Type.APPLICATION_TRANSACTION_COUNTER_ATC, Type.hexStringToByteArray(iccApplicationTransactionCounter)));
    }
    if (iccApplicationVersionNumber != null) {
      tags.put(Type.APPLICATION_VERSION_NUMBER, new Tag(Type.APPLICATION_VERSION_NUMBER, Type.hexStringToByteArray(iccApplicationVersionNumber)));
    }
    if (iccCryptogramInformationData != null) {
      tags.put(Type.CRYPTOGRAM_INFORMATION_DATA, new Tag(Type.CRYPTOGRAM_INFORMATION_DATA, Type.hexStringToByteArray(iccCryptogramInformationData)));
    }
    if (iccCvmResults != null) {
      tags.put(Type.CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS, new Tag(Type.CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS, Type.hexStringToByteArray(iccCvmResults)));
    }
    if (iccInterfaceDeviceSerialNumber != null) {
      tags.put(Type.INTERFACE_DEVICE_IFD_SERIAL_NUMBER, new Tag(Type.INTERFACE_DEVICE_IFD_SERIAL_NUMBER, Type.hexStringToByteArray(iccInterfaceDeviceSerialNumber)));
    }
    if (iccIssuerApplicationData != null) {
      tags.put(Type.ISSUER_APPLICATION_DATA, new Tag(Type.ISSUER_APPLICATION_DATA, Type.hexStringToByteArray(iccIssuerApplicationData)));
    }
    if (iccPosEntryModeCode != null) {
      tags.put(Type.POINTOFSERVICE_POS_ENTRY_MODE, new Tag(Type.POINTOFSERVICE_POS_ENTRY_MODE, Type.hexStringToByteArray(iccPosEntryModeCode)));
    }
    if (iccTerminalCapabilities != null) {
      tags.put(Type.TERMINAL_CAPABILITIES, new Tag(Type.TERMINAL_CAPABILITIES, Type.hexStringToByteArray(iccTerminalCapabilities)));
    }
    if (iccTerminalCountryCode != null) {
      tags.put(Type.TERMINAL_COUNTRY_CODE, new Tag(Type.TERMINAL_COUNTRY_CODE, Type.hexStringToByteArray(iccTerminalCountryCode)));
    }
    if (iccTerminalType != null) {
      tags.put(Type.TERMINAL_TYPE, new Tag(Type.TERMINAL_TYPE, Type.hexStringToByteArray(iccTerminalType)));
    }
    if (iccTvr != null) {
      tags.put(Type.TERMINAL_VERIFICATION_RESULTS, new Tag(Type.TERMINAL_VERIFICATION_RESULTS, Type.hexStringToByteArray(iccTvr)));
    }
    if (iccTransactionDate != null) {
      tags.put(Type.TRANSACTION_DATE, new Tag(Type.TRANSACTION_DATE, Type.hexStringToByteArray(iccTransactionDate)));
    }
    if (iccTsi != null) {
      tags.put(Type.TRANSACTION_STATUS_INFORMATION, new Tag(Type.TRANSACTION_STATUS_INFORMATION, Type.hexStringToByteArray(iccTsi)));
    }
    if (iccTransactionType != null) {
      tags.put(Type.TRANSACTION_TYPE, new Tag(Type.TRANSACTION_TYPE, Type.hexStringToByteArray(iccTransactionType)));
    }
    if (iccUnpredictableNumber != null) {
      tags.put(Type.UNPREDICTABLE_NUMBER, new Tag(Type.UNPREDICTABLE_NUMBER, Type.hexStringToByteArray(iccUnpredictableNumber)));
    }

    if (iccTransactionTime != null) {
      tags.put(Type.TRANSACTION_TIME, new Tag(Type.TRANSACTION_TIME, Type.hexStringToByteArray(iccTransactionTime)));
    }
    if (iccAdditionalTerminalCapabilities != null) {
      tags.put(Type.ADDITIONAL_TERMINAL_CAPABILITIES, new Tag(Type.ADDITIONAL_TERMINAL_CAPABILITIES, Type.hexStringToByteArray(iccAdditionalTerminalCapabilities)));
    }
    if (iccTransactionCategoryCode != null) {
      tags.put(Type.TRANSACTION_CATEGORY_CODE, new Tag(Type.TRANSACTION_CATEGORY_CODE, Type.hexStringToByteArray(iccTransactionCategoryCode)));
    }
    if (iccIssuerApplicationPreferredName != null) {
      tags.put(Type.APPLICATION_PREFERRED_NAME, new Tag(Type.APPLICATION_PREFERRED_NAME, Type.hexStringToByteArray(iccIssuerApplicationPreferredName)));
    }
    if (iccCardholderName != null) {
      tags.put(Type.CARDHOLDER_NAME, new Tag(Type.CARDHOLDER_NAME, Type.hexStringToByteArray(iccCardholderName)));
    }
    if (iccIssuerCodeTableIndex != null) {
      tags.put(Type.ISSUER_CODE_TABLE_INDEX, new Tag(Type.ISSUER_CODE_TABLE_INDEX, Type.hexStringToByteArray(iccIssuerCodeTableIndex)));
    }
    if (iccIssuerScripts != null) {
      tags.put(Type.ISSUER_SCRIPTS, new Tag(Type.ISSUER_SCRIPTS, Type.hexStringToByteArray(iccIssuerScripts)));
    }
    if (iccIssuerScriptResults != null) {
      tags.put(Type.ISSUER_SCRIPT_RESULTS, new Tag(Type.ISSUER_SCRIPT_RESULTS, Type.hexStringToByteArray(iccIssuerScriptResults)));
    }
    if (iccPanMask != null) {
      tags.put(Type.PAN_MASK, new Tag(Type.PAN_MASK, Type.hexStringToByteArray(iccPanMask)));
    }
    if (iccTransactionSequenceCounter != null) {
      tags.put(Type.TRANSACTION_SEQUENCE_COUNTER, new Tag(Type.TRANSACTION_SEQUENCE_COUNTER, Type.hexStringToByteArray(iccTransactionSequenceCounter)));
    }
    // The scheme-specific fields follow the same pattern as the ICC fields, each mapped to its own
    // Type.
    if (schemePunATC != null) {
      tags.put(Type.PUNATC_T2, new Tag(Type.PUNATC_T2, Type.hexStringToByteArray(schemePunATC)));
    }
    if (schemeThirdPartyData != null) {
      tags.put(Type.THIRD_PARTY_DATA, new Tag(Type.THIRD_PARTY_DATA, Type.hexStringToByteArray(schemeThirdPartyData)));
    }
    if (schemeMerchantCustomData != null) {
      tags.put(Type.MERCHANT_CUSTOM_DATA, new Tag(Type.MERCHANT_CUSTOM_DATA, Type.hexStringToByteArray(schemeMerchantCustomData)));
    }
    if (schemeTerminalEntryCapability != null) {
      tags.put(Type.TERMINAL_ENTRY_CAPABILITY, new Tag(Type.TERMINAL_ENTRY_CAPABILITY, Type.hexStringToByteArray(schemeTerminalEntryCapability)));
    }
    if (forcedAcceptanceIndicator != null) {
      tags.put(Type.FORCED_ACCEPTANCE_INDICATOR, new Tag(Type.FORCED_ACCEPTANCE_INDICATOR, Type.hexStringToByteArray(forcedAcceptanceIndicator)));
    }

    // debugging only
    if (includeDebug) {
      if (debugAmountAuthorizedBinary != null) {
        tags.put(Type.AMOUNT_AUTHORISED_BINARY, new Tag(Type.AMOUNT_AUTHORISED_BINARY, Type.hexStringToByteArray(debugAmountAuthorizedBinary)));
      }
      if (debugAmountOtherBinary != null) {
        tags.put(Type.AMOUNT_OTHER_BINARY, new Tag(Type.AMOUNT_OTHER_BINARY, Type.hexStringToByteArray(debugAmountOtherBinary)));
      }
      if (debugApplicationPan != null) {
        tags.put(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN, new Tag(Type.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN, Type.hexStringToByteArray(debugApplicationPan)));
      }
      if (debugTrack2EquivalentData != null) {
        tags.put(Type.TRACK_2_EQUIVALENT_DATA, new Tag(Type.TRACK_2_EQUIVALENT_DATA, Type.hexStringToByteArray(debugTrack2EquivalentData)));
      }
      if (debugTransactionStatusInformation != null) {
        tags.put(Type.TRANSACTION_STATUS_INFORMATION, new Tag(Type.TRANSACTION_STATUS_INFORMATION, Type.hexStringToByteArray(debugTransactionStatusInformation)));
      }
      // pinBlock and pinBlockKsn have no debug prefix, yet they are added only under includeDebug,
      // so the default call never includes PIN data.
      if (pinBlock != null) {
        tags.put(Type.TRANSACTION_PERSONAL_IDENTIFICATION_NUMBER_PIN_DATA, new Tag(Type.TRANSACTION_PERSONAL_IDENTIFICATION_NUMBER_PIN_DATA, Type.hexStringToByteArray(pinBlock)));
      }
      if (pinBlockKsn != null) {
        tags.put(Type.SRED_PIN_BLOCK_KSN, new Tag(Type.SRED_PIN_BLOCK_KSN, Type.hexStringToByteArray(pinBlockKsn)));
      }
      if (debugPlainTrack1 != null) {
        tags.put(Type.PLAIN_TRACK_1, new Tag(Type.PLAIN_TRACK_1, Type.hexStringToByteArray(debugPlainTrack1)));
      }
      if (debugPlainTrack2 != null) {
        tags.put(Type.PLAIN_TRACK_2, new Tag(Type.PLAIN_TRACK_2, Type.hexStringToByteArray(debugPlainTrack2)));
      }
      if (debugAuthorisationResponseCode != null) {
        tags.put(Type.AUTHORISATION_RESPONSE_CODE, new Tag(Type.AUTHORISATION_RESPONSE_CODE, Type.hexStringToByteArray(debugAuthorisationResponseCode)));
      }
      if (debugForcedAcceptanceIndicator != null) {
        tags.put(Type.FORCED_ACCEPTANCE_INDICATOR, new Tag(Type.FORCED_ACCEPTANCE_INDICATOR, Type.hexStringToByteArray(debugForcedAcceptanceIndicator)));
      }
      if (debugMerchantIdentifier != null) {
        tags.put(Type.MERCHANT_IDENTIFIER, new Tag(Type.MERCHANT_IDENTIFIER, Type.hexStringToByteArray(debugMerchantIdentifier)));
      }
      if (debugMerchantName != null) {
        tags.put(Type.MERCHANT_NAME_AND_LOCATION, new Tag(Type.MERCHANT_NAME_AND_LOCATION, Type.hexStringToByteArray(debugMerchantName)));
      }
    }
    // Returns an empty map when every exported field is null; it is never null.
    return tags;
  }

}
