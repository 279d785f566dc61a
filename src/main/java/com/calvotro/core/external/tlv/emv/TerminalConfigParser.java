/*
 * Decodes a hex string of back-to-back tag, length and value records into TagContainer objects and
 * labels each one with a name. parse(String, int) walks the string left to right: each record is a
 * typeLen-character tag, a 4-hex-digit byte count and twice that many hex value characters. A name
 * comes from Type.findByTagHex first, then from the three static name maps. The overloaded parse
 * can then sort the records, attach 4-character filter and optional codes by position, and print
 * them as CSV or readable blocks. parseHexConfig turns the same records into Tag objects, and main
 * reads its input from arguments or from standard input.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances carry no fields, so callers such as parseHexConfig create a fresh parser per call; the
 * only mutable static state is the lazily created standard-input reader.
 */
public class TerminalConfigParser {


    /**
     * CSV prints one toCSV line per record and READABLE prints a multi-line block per record; any
     * other value, including null, prints only the counts.
     */
    public static enum Format {CSV, READABLE}

    ;

    /**
     * Keys are 8 upper-case hex characters, with short tags left-padded with "00" pairs, so they
     * only match when parse runs with typeLen 8. This map is checked last in parse, so its name
     * wins for keys it shares with the other maps, e.g. "00009F53" is also in VISA_TAGS.
     */
    public static final Map<String, String> PAYPASS_TAGS = new HashMap<String, String>();

    static {
        PAYPASS_TAGS.put("00000056", "PP_TAG_0056_T1_DATA");
        PAYPASS_TAGS.put("00009F53", "PP_TAG_9F53_TRANSACTION_CATEGORY_CODE");
        PAYPASS_TAGS.put("00009F60", "PP_TAG_9F60_CVC3_T1");
        PAYPASS_TAGS.put("00009F61", "PP_TAG_9F61_CVC3_T2");
        PAYPASS_TAGS.put("00009F62", "PP_TAG_9F62_PCVC3_T1");
        PAYPASS_TAGS.put("00009F63", "PP_TAG_9F63_PUNATC_T1");
        PAYPASS_TAGS.put("00009F64", "PP_TAG_9F64_NATC_T1");
        PAYPASS_TAGS.put("00009F65", "PP_TAG_9F65_PCVC3_T2");
        PAYPASS_TAGS.put("00009F66", "PP_TAG_9F66_PUNATC_T2");
        PAYPASS_TAGS.put("00009F67", "PP_TAG_9F67_NATC_T2");
        PAYPASS_TAGS.put("00009F69", "PP_TAG_9F69_UDOL");
        PAYPASS_TAGS.put("00009F6A", "PP_TAG_9F6A_UNPREDICTABLE_NUMBER");
        PAYPASS_TAGS.put("00009F6B", "PP_TAG_9F6B_T2_DATA");
        PAYPASS_TAGS.put("00009F6D", "PP_TAG_9F6D_MAG_STRIPE_AVN_TERMINAL");
        PAYPASS_TAGS.put("00009F6E", "PP_TAG_9F6E_THIRD_PARTY_DATA");
        PAYPASS_TAGS.put("00DF811A", "PP_TAG_DF811A_DEFAULT_UDOL");
        PAYPASS_TAGS.put("00DF812A", "PP_TAG_DF812A_DD_T1");
        PAYPASS_TAGS.put("00DF812B", "PP_TAG_DF812B_DD_T2");
        PAYPASS_TAGS.put("00DF811B", "PP_TAG_DF811B_KERNEL_CONFIGURATION");
        PAYPASS_TAGS.put("00DF8117", "PP_TAG_DF8117_CARD_DATA_INPUT_CAPABILITY");
        PAYPASS_TAGS.put("00DF8118", "PP_TAG_DF8118_CVM_CAPABILITY_CVM_REQUIRED");
        PAYPASS_TAGS.put("00DF8119", "PP_TAG_DF8119_CVM_CAPABILITY_NO_CVM_REQUIRED");
        PAYPASS_TAGS.put("00DF811F", "PP_TAG_DF811F_SECURITY_CAPABILITY");
        PAYPASS_TAGS.put("00009F50", "PP_TAG_9F50_OFFLINE_ACCUMULATOR_BALANCE");
        PAYPASS_TAGS.put("00009F51", "PP_TAG_9F51_DRDOL");
        PAYPASS_TAGS.put("00009F54", "PP_TAG_9F54_DS_ODS_CARD");
        PAYPASS_TAGS.put("00009F55", "PP_TAG_9F55_MOBILE_SUPPORT_INDICATOR");
        PAYPASS_TAGS.put("00009F5B", "PP_TAG_9F5B_DSDOL");
        PAYPASS_TAGS.put("00009F5C", "PP_TAG_9F5C_DS_REQUESTED_OPERATOR_ID");
        PAYPASS_TAGS.put("00009F5D", "PP_TAG_9F5D_APPLICATION_CAPABILITIES_INFO");
        PAYPASS_TAGS.put("00009F5E", "PP_TAG_9F5E_DS_ID");
        PAYPASS_TAGS.put("00009F5F", "PP_TAG_9F5F_DS_SLOT_AVAILABILITY");
        PAYPASS_TAGS.put("00009F6F", "PP_TAG_9F6F_DS_SLOT_MANAGEMENT_CONTROL");
        PAYPASS_TAGS.put("00009F70", "PP_TAG_9F70_PROTECTED_DATA_ENVELOPE_1");
        PAYPASS_TAGS.put("00009F71", "PP_TAG_9F71_PROTECTED_DATA_ENVELOPE_2");
        PAYPASS_TAGS.put("00009F72", "PP_TAG_9F72_PROTECTED_DATA_ENVELOPE_3");
        PAYPASS_TAGS.put("00009F73", "PP_TAG_9F73_PROTECTED_DATA_ENVELOPE_4");
        PAYPASS_TAGS.put("00009F74", "PP_TAG_9F74_PROTECTED_DATA_ENVELOPE_5");
        PAYPASS_TAGS.put("00009F75", "PP_TAG_9F75_UNPROTECTED_DATA_ENVELOPE_1");
        PAYPASS_TAGS.put("00009F76", "PP_TAG_9F76_UNPROTECTED_DATA_ENVELOPE_2");
        PAYPASS_TAGS.put("00009F77", "PP_TAG_9F77_UNPROTECTED_DATA_ENVELOPE_3");
        PAYPASS_TAGS.put("00009F78", "PP_TAG_9F78_UNPROTECTED_DATA_ENVELOPE_4");
        PAYPASS_TAGS.put("00009F79", "PP_TAG_9F79_UNPROTECTED_DATA_ENVELOPE_5");
        PAYPASS_TAGS.put("00009F7C", "PP_TAG_9F7C_MERCHANT_CUSTOM_DATA");
        PAYPASS_TAGS.put("00009F7D", "PP_TAG_9F7D_DS_SUMMARY_1");
        PAYPASS_TAGS.put("00009F7E", "PP_TAG_9F7E_MOBILE_SUPPORT_INDICATOR");
        PAYPASS_TAGS.put("00009F7F", "PP_TAG_9F7F_DS_UNPREDICTABLE_NUMBER");
        PAYPASS_TAGS.put("0000DF4B", "PP_TAG_DF4B_POS_CARDHOLDER_INTERACTION_INFO");
        PAYPASS_TAGS.put("0000DF60", "PP_TAG_DF60_DS_INPUT_CARD");
        PAYPASS_TAGS.put("0000DF61", "PP_TAG_DF61_DS_DIGEST_H");
        PAYPASS_TAGS.put("0000DF62", "PP_TAG_DF62_DS_ODS_INFO");
        PAYPASS_TAGS.put("0000DF63", "PP_TAG_DF63_DS_ODS_TERM");
        PAYPASS_TAGS.put("00DF8102", "PP_TAG_DF8102_DS_SUMMARY_3");
        PAYPASS_TAGS.put("00DF8104", "PP_TAG_DF8104_BALANCE_READ_BEFORE_GENAC");
        PAYPASS_TAGS.put("00DF8105", "PP_TAG_DF8105_BALANCE_READ_AFTER_GENAC");
        PAYPASS_TAGS.put("00DF8106", "PP_TAG_DF8106_DATA_NEEDED");
        PAYPASS_TAGS.put("00DF8107", "PP_TAG_DF8107_CDOL1_RELATED_DATA");
        PAYPASS_TAGS.put("00DF8108", "PP_TAG_DF8108_DS_AC_TYPE");
        PAYPASS_TAGS.put("00DF8109", "PP_TAG_DF8109_DS_INPUT_TERM");
        PAYPASS_TAGS.put("00DF810A", "PP_TAG_DF810A_DS_ODS_INFO_FOR_READER");
        PAYPASS_TAGS.put("00DF810B", "PP_TAG_DF810B_DS_SUMMARY_STATUS");
        PAYPASS_TAGS.put("00DF810E", "PP_TAG_DF810E_POST_GENAC_PUT_DATA_STATUS");
        PAYPASS_TAGS.put("00DF810F", "PP_TAG_DF810F_PRE_GENAC_PUT_DATA_STATUS");
        PAYPASS_TAGS.put("00DF8110", "PP_TAG_DF8110_PROCEED_TO_FIRST_FLAG");
        PAYPASS_TAGS.put("00DF8111", "PP_TAG_DF8111_PDOL_RELATED_DATA");
        PAYPASS_TAGS.put("00DF8112", "PP_TAG_DF8112_TAGS_TO_READ");
        PAYPASS_TAGS.put("00DF8113", "PP_TAG_DF8113_DRDOL_RELATED_DATA");
        PAYPASS_TAGS.put("00DF8114", "PP_TAG_DF8114_REFERENCE_CONTROL_PARAMETER");
        PAYPASS_TAGS.put("00DF811C", "PP_TAG_DF811C_MAX_LIFETIME_TORN_LOG_RECORD");
        PAYPASS_TAGS.put("00DF811D", "PP_TAG_DF811D_MAX_NUMBER_TORN_LOG_RECORDS");
        PAYPASS_TAGS.put("00DF811E", "PP_TAG_DF811E_MAG_STRIPE_CVM_CAPABILITY_CVM_REQUIRED");
        PAYPASS_TAGS.put("00DF8123", "PP_TAG_DF8123_READER_CONTACTLESS_FLOOR_LIMIT");
        PAYPASS_TAGS.put("00DF8124", "PP_TAG_DF8124_READER_CONTACTLESS_TRANS_LIMIT_NO_ON_DEVICE_CVM");
        PAYPASS_TAGS.put("00DF8125", "PP_TAG_DF8125_READER_CONTACTLESS_TRANS_LIMIT_ON_DEVICE_CVM");
        PAYPASS_TAGS.put("00DF8126", "PP_TAG_DF8126_READER_CVM_REQUIRED_LIMIT");
        PAYPASS_TAGS.put("00DF8127", "PP_TAG_DF8127_TIME_OUT_VALUE");
        PAYPASS_TAGS.put("00DF8128", "PP_TAG_DF8128_IDS_STATUS");
        PAYPASS_TAGS.put("00DF812C", "PP_TAG_DF812C_MAG_STRIPE_CVM_CAPABILITY_NO_CVM_REQUIRED");
        PAYPASS_TAGS.put("00DF8130", "PP_TAG_DF8130_HOLD_TIME_VALUE");
        PAYPASS_TAGS.put("00DF8131", "PP_TAG_DF8131_PHONE_MESSAGE_TABLE");
        PAYPASS_TAGS.put("00FF8101", "PP_TAG_FF8101_TORN_RECORD");
        PAYPASS_TAGS.put("00FF8102", "PP_TAG_FF8102_TAGS_TO_WRITE_BEFORE_GENAC");
        PAYPASS_TAGS.put("00FF8103", "PP_TAG_FF8103_TAGS_TO_WRITE_AFTER_GENAC");
        PAYPASS_TAGS.put("00FF8104", "PP_TAG_FF8104_DATA_TO_SEND");
        PAYPASS_TAGS.put("00FF8105", "PP_TAG_FF8105_DATA_RECORD");
        PAYPASS_TAGS.put("00FF8106", "PP_TAG_FF8106_DISCRETIONARY_DATA");
        PAYPASS_TAGS.put("00DF807F", "PP_TAG_DF80FF_PHONE_MESSAGE_TABLE");
        PAYPASS_TAGS.put("00FF8107", "PP_TAG_FF8107_OUT_SIGNAL_TAGS");
    }

    /**
     * Checked second in parse, so for a shared key it replaces a CL_TAGS name and is itself
     * replaced by a PAYPASS_TAGS name. The DFFF and CFFF keys use all four bytes, so no "00"
     * padding appears in them.
     */
    public static final Map<String, String> VISA_TAGS = new HashMap<String, String>();

    static {
        VISA_TAGS.put("00009F51", "CL_TAG_9F51_VISA_APPLICATION_CURRENCY_CODE");
        VISA_TAGS.put("00009F52", "CL_TAG_9F52_VISA_APPLICATION_DEFAULT_ACTION_ADA");
        VISA_TAGS.put("00009F53", "CL_TAG_9F53_VISA_CONSECUTIVE_TRANSACTION_COUNTER_INTERNATIONAL_LIMIT_CTCIL");
        VISA_TAGS.put("00009F54", "CL_TAG_9F54_VISA_CUMULATIVE_TOTAL_TRANSACTION_AMOUNT_LIMIT_CTTAL");
        VISA_TAGS.put("00009F57", "CL_TAG_9F57_VISA_ISSUER_COUNTRY_CODE");
        VISA_TAGS.put("00009F58", "CL_TAG_9F58_VISA_CONSECUTIVE_TRANSACTION_COUNTER_LIMIT_CTCL");
        VISA_TAGS.put("00009F59", "CL_TAG_9F59_VISA_CONSECUTIVE_TRANSACTION_COUNTER_UPPER_LIMIT_CTCUL");
        VISA_TAGS.put("00009F5A", "CL_TAG_9F5A_VISA_APPLICATION_PROGRAM_IDENTIFIER_PROGRAM_ID");
        VISA_TAGS.put("00009F5B", "CL_TAG_9F5B_VISA_ISSUER_SCRIPT_RESULTS");
        VISA_TAGS.put("00009F5C", "CL_TAG_9F5C_VISA_CUMULATIVE_TOTAL_TRANSACTION_AMOUNT_UPPER_LIMIT_CTTAUL");
        VISA_TAGS.put("00009F5D", "CL_TAG_9F5D_VISA_AVAILABLE_OFFLINE_SPENDING_AMOUNT_AOSA");
        VISA_TAGS.put("00009F5E", "CL_TAG_9F5E_VISA_CONSECUTIVE_TRANSACTION_INTERNATIONAL_UPPER_LIMIT_CTIUL");
        VISA_TAGS.put("00009F63", "CL_TAG_9F63_VISA_OFFLINE_COUNTER_INITIAL_VALUE");
        VISA_TAGS.put("00009F67", "CL_TAG_9F67_VISA_MSD_OFFSET");
        VISA_TAGS.put("00009F68", "CL_TAG_9F68_VISA_CARD_ADDITIONAL_PROCESSES");
        VISA_TAGS.put("00009F69", "CL_TAG_9F69_VISA_CARD_AUTHENTICATION_RELATED_DATA");
        VISA_TAGS.put("00009F6B", "CL_TAG_9F6B_VISA_CARD_CVM_LIMIT");
        VISA_TAGS.put("00009F6C", "CL_TAG_9F6C_VISA_CARD_TRANSACTION_QUALIFIERS_CTQ");
        VISA_TAGS.put("00009F6D", "CL_TAG_9F6D_VISA_VLP_RESET_THRESHOLD");
        VISA_TAGS.put("00009F6E", "CL_TAG_9F6E_VISA_FORM_FACTOR_INDICATOR_FFI");
        VISA_TAGS.put("00009F73", "CL_TAG_9F73_VISA_CURRENCY_CONVERSION_PARAMETERS");
        VISA_TAGS.put("00009F77", "CL_TAG_9F77_VISA_VLP_FUNDS_LIMIT");
        VISA_TAGS.put("00009F78", "CL_TAG_9F78_VISA_VLP_SINGLE_TRANSACTION_LIMIT");
        VISA_TAGS.put("00009F79", "CL_TAG_9F79_VISA_VLP_AVAILABLE_FUNDS");
        VISA_TAGS.put("00009F7C", "CL_TAG_9F7C_VISA_CUSTOMER_EXCLUSIVE_DATA_CED");
        VISA_TAGS.put("0000BF55", "CL_TAG_BF55_VISA_CONTACTLESS_COUNTERS_DATA_TEMPLATE");
        VISA_TAGS.put("0000BF56", "CL_TAG_BF56_VISA_COUNTERS_DATA_TEMPLATE");
        VISA_TAGS.put("0000BF57", "CL_TAG_BF57_VISA_INTERNATIONAL_COUNTERS_DATA_TEMPLATE");
        VISA_TAGS.put("0000BF5B", "CL_TAG_BF5B_VISA_APPLICATION_INTERNAL_DATA_TEMPLATE");
        VISA_TAGS.put("0000DF01", "CL_TAG_DF01_VISA_APPLICATION_CAPABILITIES");
        VISA_TAGS.put("0000DF11", "CL_TAG_DF11_VISA_CONTACTLESS_TRANSACTION_COUNTER_CLTC");
        VISA_TAGS.put("0000DF21", "CL_TAG_DF21_VISA_CONTACTLESS_TRANSACTION_COUNTER_LOWER_LIMIT_CLTCLL");
        VISA_TAGS.put("0000DF31", "CL_TAG_DF31_VISA_CONTACTLESS_TRANSACTION_COUNTER_UPPER_LIMIT_CLTCUL");
        VISA_TAGS.put("0000DF41", "CL_TAG_DF41_VISA_VLP_SINGLE_TRANSACTION_LIMIT");
        VISA_TAGS.put("0000DF51", "CL_TAG_DF51_VISA_VLP_AVAILABLE_FUNDS");
        VISA_TAGS.put("0000DF61", "CL_TAG_DF61_VISA_VLP_RESET_THRESHOLD");
        VISA_TAGS.put("0000DF71", "CL_TAG_DF71_VISA_VLP_FUNDS_LIMIT");
        VISA_TAGS.put("0000DF02", "CL_TAG_DF02_VISA_TERMINAL_ENTRY_CAPABILITIES");
        VISA_TAGS.put("DFFFDF41", "VC_TAG_DFFFDF41_DRL_STATUS_CHECK_SUPPORTED");
        VISA_TAGS.put("DFFFDF42", "VC_TAG_DFFFDF42_DRL_TERMINAL_CONTACTLESS_TRANSACTION_LIMIT");
        VISA_TAGS.put("DFFFDF43", "VC_TAG_DFFFDF43_DRL_TERMINAL_CONTACTLESS_FLOOR_LIMIT");
        VISA_TAGS.put("DFFFDF44", "VC_TAG_DFFFDF44_DRL_TERMINAL_CVM_REQUIRED_LIMIT");
        VISA_TAGS.put("DFFFDF45", "VC_TAG_DFFFDF45_DRL_ZERO_AMOUNT_ALLOWED");
        VISA_TAGS.put("DFFFDF46", "VC_TAG_DFFFDF46_DRL_RISK_CHECKS_ENABLED");
        VISA_TAGS.put("CFFF8001", "VC_TAG_CFFF8001_VISA_MSD_CVN17_SUPPORTED");
        VISA_TAGS.put("CFFF8002", "VC_TAG_CFFF8002_VISA_DRL_ENABLED");
    }

    /**
     * Checked first in parse, so it loses any key also present in the later maps. For example
     * "00009F66" ends up named from PAYPASS_TAGS even though it is listed here.
     */
    public static final Map<String, String> CL_TAGS = new HashMap<String, String>();

    static {
        CL_TAGS.put("00000042", "CL_TAG_0042_ISSUER_IDENTIFICATION_NUMBER");
        CL_TAGS.put("0000004F", "CL_TAG_004F_ADF_NAME");
        CL_TAGS.put("00000050", "CL_TAG_0050_APPLICATION_LABEL");
        CL_TAGS.put("00000057", "CL_TAG_0057_TRACK2_EQUIVALENT_DATA");
        CL_TAGS.put("0000005A", "CL_TAG_005A_APPLICATION_PAN");
        CL_TAGS.put("00005F20", "CL_TAG_5F20_CARDHOLDER_NAME");
        CL_TAGS.put("00005F24", "CL_TAG_5F24_APPLICATION_EXPIRATION_DATE");
        CL_TAGS.put("00005F25", "CL_TAG_5F25_APPLICATION_EFFECTIVE_DATE");
        CL_TAGS.put("00005F28", "CL_TAG_5F28_ISSUER_COUNTRY_CODE");
        CL_TAGS.put("00005F2A", "CL_TAG_5F2A_TRANSACTION_CURRENCY_CODE");
        CL_TAGS.put("00005F2D", "CL_TAG_5F2D_LANGUAGE_PREFERENCE");
        CL_TAGS.put("00005F30", "CL_TAG_5F30_SERVICE_CODE");
        CL_TAGS.put("00005F34", "CL_TAG_5F34_APPLICATION_PAN_SEQUENCE");
        CL_TAGS.put("00005F36", "CL_TAG_5F36_TRANSACTION_CURRENCY_EXPONENT");
        CL_TAGS.put("00005F50", "CL_TAG_5F50_ISSUER_URL");
        CL_TAGS.put("00005F53", "CL_TAG_5F53_INTERNATIONAL_BAN");
        CL_TAGS.put("00005F54", "CL_TAG_5F54_BANK_IDENTIFIER_CODE");
        CL_TAGS.put("00005F55", "CL_TAG_5F55_ISSUER_COUNTRY_CODE_ALPHA2");
        CL_TAGS.put("00005F56", "CL_TAG_5F56_ISSUER_COUNTRY_CODE_ALPHA3");
        CL_TAGS.put("00005F57", "CL_TAG_5F57_ACCOUNT_TYPE");


        CL_TAGS.put("00000061", "CL_TAG_0061_APPLICATION_TEMPLATE");
        CL_TAGS.put("0000006F", "CL_TAG_006F_FCI_TEMPLATE");
        CL_TAGS.put("00000070", "CL_TAG_0070_AEF_DATA_TEMPLATE");
        CL_TAGS.put("00000071", "CL_TAG_0071_ISSUER_SCRIPT_TEMPLATE_1");
        CL_TAGS.put("00000072", "CL_TAG_0072_ISSUER_SCRIPT_TEMPLATE_2");
        CL_TAGS.put("00000073", "CL_TAG_0073_DIRECTORY_DISCRETIONARY_TEMPLATE");
        CL_TAGS.put("00000077", "CL_TAG_0077_RESPONSE_MESSAGE_TEMPLATE_FORMAT_2");
        CL_TAGS.put("00000080", "CL_TAG_0080_RESPONSE_MESSAGE_TEMPLATE_FORMAT_1");
        CL_TAGS.put("00000081", "CL_TAG_0081_AMOUNT_AUTHORISED_BINARY");
        CL_TAGS.put("00000082", "CL_TAG_0082_AIP");
        CL_TAGS.put("00000083", "CL_TAG_0083_COMMAND_TEMPLATE");
        CL_TAGS.put("00000084", "CL_TAG_0084_DF_NAME");
        CL_TAGS.put("00000086", "CL_TAG_0086_ISSUER_SCRIPT_COMMAND");
        CL_TAGS.put("00000087", "CL_TAG_0087_API");
        CL_TAGS.put("00000088", "CL_TAG_0088_SFI");
        CL_TAGS.put("00000089", "CL_TAG_0089_AUTH_CODE");
        CL_TAGS.put("0000008A", "CL_TAG_008A_AUTH_RESPONSE_CODE");
        CL_TAGS.put("0000008C", "CL_TAG_008C_CDOL_1");
        CL_TAGS.put("0000008D", "CL_TAG_008D_CDOL_2");
        CL_TAGS.put("0000008E", "CL_TAG_008E_CVM_LIST");
        CL_TAGS.put("0000008F", "CL_TAG_008F_CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX");

        CL_TAGS.put("00000090", "CL_TAG_0090_ISSUER_PUBLIC_KEY_CERTIFICATE");
        CL_TAGS.put("00000091", "CL_TAG_0091_ISSUER_AUTHENTICATION_DATA");
        CL_TAGS.put("00000092", "CL_TAG_0092_ISSUER_PUBLIC_KEY_REMAINDER");
        CL_TAGS.put("00000093", "CL_TAG_0093_SIGNED_STATIC_APPLICATION_DATA");
        CL_TAGS.put("00000094", "CL_TAG_0094_AFL");
        CL_TAGS.put("00000095", "CL_TAG_0095_TVR");
        CL_TAGS.put("00000097", "CL_TAG_0097_TDOL");
        CL_TAGS.put("00000098", "CL_TAG_0098_TC_HASH_VALUE");
        CL_TAGS.put("00000099", "CL_TAG_0099_TRANSACTION_PIN_DATA");
        CL_TAGS.put("0000009A", "CL_TAG_009A_TRANSACTION_DATE");
        CL_TAGS.put("0000009B", "CL_TAG_009B_TRANSACTION_STATUS_INFO");
        CL_TAGS.put("0000009C", "CL_TAG_009C_TRANSACTION_TYPE");
        CL_TAGS.put("0000009D", "CL_TAG_009D_DDF_NAME");
        CL_TAGS.put("00009F01", "CL_TAG_9F01_ACQUIRER_IDENTIFIER");
        CL_TAGS.put("00009F02", "CL_TAG_9F02_AMOUNT_AUTHORISED_NUMERIC");
        CL_TAGS.put("00009F03", "CL_TAG_9F03_AMOUNT_OTHER_NUMERIC");
        CL_TAGS.put("00009F04", "CL_TAG_9F04_AMOUNT_OTHER_BINARY");
        CL_TAGS.put("00009F05", "CL_TAG_9F05_APPLICATION_DISCRETIONARY_DATA");
        CL_TAGS.put("00009F06", "CL_TAG_9F06_AID_TERMINAL");
        CL_TAGS.put("00009F07", "CL_TAG_9F07_AUC");
        CL_TAGS.put("00009F08", "CL_TAG_9F08_APPLICATION_VERSION_NUMBER_CARD");
        CL_TAGS.put("00009F09", "CL_TAG_9F09_APPLICATION_VERSION_NUMBER_TERMINAL");
        CL_TAGS.put("00009F0B", "CL_TAG_9F0B_CARDHOLDER_NAME_EXTENDED");
        CL_TAGS.put("00009F0D", "CL_TAG_9F0D_ISSUER_ACTION_CODE_DEFAULT");
        CL_TAGS.put("00009F0E", "CL_TAG_9F0E_ISSUER_ACTION_CODE_DENIAL");
        CL_TAGS.put("00009F0F", "CL_TAG_9F0F_ISSUER_ACTION_CODE_ONLINE");
        CL_TAGS.put("00009F10", "CL_TAG_9F10_ISSUER_APPLICATION_DATA");

        CL_TAGS.put("00009F11", "CL_TAG_9F11_ISSUER_CODE_TABLE_INDEX");
        CL_TAGS.put("00009F12", "CL_TAG_9F12_APPLICATION_PREFERRED_NAME");
        CL_TAGS.put("00009F13", "CL_TAG_9F13_LAST_ONLINE_ATC_REGISTER");
        CL_TAGS.put("00009F14", "CL_TAG_9F14_LOWER_CONSECUTIVE_OFFLINE_LIMIT");

        CL_TAGS.put("00009F15", "CL_TAG_9F15_MERCHANT_CATEGORY_CODE");
        CL_TAGS.put("00009F16", "CL_TAG_9F16_MERCHANT_IDENTIFIER");
        CL_TAGS.put("00009F17", "CL_TAG_9F17_PIN_TRY_COUNTER");
        CL_TAGS.put("00009F18", "CL_TAG_9F18_ISSUER_SCRIPT_IDENTIFIER");

        CL_TAGS.put("00009F1A", "CL_TAG_9F1A_TERMINAL_COUNTRY_CODE");
        CL_TAGS.put("00009F1B", "CL_TAG_9F1B_TERMINAL_FLOOR_LIMIT");
        CL_TAGS.put("00009F1C", "CL_TAG_9F1C_TERMINAL_IDENTIFICATION");
        CL_TAGS.put("00009F1D", "CL_TAG_9F1D_TERMINAL_RISK_MANGEMENT_DATA");
        CL_TAGS.put("00009F1E", "CL_TAG_9F1E_IFD_SERIAL_NUMBER");
        CL_TAGS.put("00009F1F", "CL_TAG_9F1F_TRACK1_DISCRETIONARY_DATA");

        CL_TAGS.put("00009F20", "CL_TAG_9F20_TRACK2_DISCRETIONARY_DATA");
        CL_TAGS.put("00009F21", "CL_TAG_9F21_TRANSACTION_TIME");
        CL_TAGS.put("00009F22", "CL_TAG_9F22_CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX_ALT");
        CL_TAGS.put("00009F23", "CL_TAG_9F23_UPPER_CONSECUTIVE_OFFLINE_LIMIT");
        CL_TAGS.put("00009F26", "CL_TAG_9F26_APPLICATION_CRYPTOGRAM");
        CL_TAGS.put("00009F27", "CL_TAG_9F27_CRYPTOGRAM_INFO_DATA");
        CL_TAGS.put("00009F29", "CL_TAG_9F29_CONTACTLESS_EXTENDED_SELECTION");
        CL_TAGS.put("00009F2A", "CL_TAG_9F2A_CONTACTLESS_KERNEL_IDENTIFIER");
        //skipped 9f2b-2c
        CL_TAGS.put("00009F2D", "CL_TAG_9F2D_ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERTIFICATE");
        CL_TAGS.put("00009F2E", "CL_TAG_9F2E_ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXPONENT");
        CL_TAGS.put("00009F2F", "CL_TAG_9F2F_ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REMAINDER");
        //skipped 9f30-31
        CL_TAGS.put("00009F32", "CL_TAG_9F32_ISSUER_PUBLIC_KEY_EXPONENT");
        CL_TAGS.put("00009F33", "CL_TAG_9F33_TERMINAL_CAPABILITIES");
        CL_TAGS.put("00009F34", "CL_TAG_9F34_CVM_RESULTS");
        CL_TAGS.put("00009F35", "CL_TAG_9F35_TERMINAL_TYPE");
        CL_TAGS.put("00009F36", "CL_TAG_9F36_ATC");
        CL_TAGS.put("00009F37", "CL_TAG_9F37_UNPREDICTABLE_NUMBER");
        CL_TAGS.put("00009F38", "CL_TAG_9F38_PDOL");
        CL_TAGS.put("00009F39", "CL_TAG_9F39_POS_ENTRY_MODE");
        CL_TAGS.put("00009F3A", "CL_TAG_9F3A_AMOUNT_REFERENCE_CURRENCY");
        CL_TAGS.put("00009F3B", "CL_TAG_9F3B_APPLICATION_REFERENCE_CURRENCY");
        CL_TAGS.put("00009F3C", "CL_TAG_9F3C_TRANSACTION_REFERENCE_CURRENCY");
        CL_TAGS.put("00009F3D", "CL_TAG_9F3D_TRANSACTION_REFERENCE_CURRENCY_EXPONENT");
        //skipped 9f3e-3f

        CL_TAGS.put("00009F40", "CL_TAG_9F40_ADDITIONAL_TERMINAL_CAPABILITIES");
        CL_TAGS.put("00009F41", "CL_TAG_9F41_TRANSACTION_SEQUENCE_COUNTER");
        CL_TAGS.put("00009F42", "CL_TAG_9F42_APPLICATION_CURRENCY_CODE");
        CL_TAGS.put("00009F43", "CL_TAG_9F43_APPLICATION_REFERENCE_CURRENCY_EXPONENT");
        CL_TAGS.put("00009F44", "CL_TAG_9F44_APPLICATION_CURRENCY_EXPONENT");
        CL_TAGS.put("00009F45", "CL_TAG_9F45_DATA_AUTHENTICATION_CODE");
        CL_TAGS.put("00009F46", "CL_TAG_9F46_ICC_PUBLIC_KEY_CERTIFICATE");
        CL_TAGS.put("00009F47", "CL_TAG_9F47_ICC_PUBLIC_KEY_EXPONENT");
        CL_TAGS.put("00009F48", "CL_TAG_9F48_ICC_PUBLIC_KEY_REMAINDER");
        CL_TAGS.put("00009F49", "CL_TAG_9F49_DDOL");
        CL_TAGS.put("00009F4A", "CL_TAG_9F4A_SDA_TAG_LIST");
        CL_TAGS.put("00009F4B", "CL_TAG_9F4B_SIGNED_DYNAMIC_APPLICATION_DATA");
        CL_TAGS.put("00009F4C", "CL_TAG_9F4C_ICC_DYNAMIC_NUMBER");
        CL_TAGS.put("00009F4D", "CL_TAG_9F4D_LOG_ENTRY");
        CL_TAGS.put("00009F4E", "CL_TAG_9F4E_MERCHANT_NAME_AND_LOCATION");
        CL_TAGS.put("00009F4F", "CL_TAG_9F4F_LOG_FORMAT");

        CL_TAGS.put("00009F66", "CL_TAG_9F66_VISA_CONTACTLESS_TTQ");

        CL_TAGS.put("000000A5", "CL_TAG_00A5_FCI_PROPRIETARY_TEMPLATE");

        CL_TAGS.put("0000BF0C", "CL_TAG_BF0C_FCI_ISSUER_DISCRETIONARY_DATA");

        CL_TAGS.put("0000DFDB", "CL_TAG_DFDB_MSD_TRACK_DATA_FORMAT");
        CL_TAGS.put("0000DFDC", "CL_TAG_DFDC_MSD_CCC_FAIL_COUNT");
        CL_TAGS.put("0000DFDD", "CL_TAG_DFDD_LOGGING_ENABLED");
        CL_TAGS.put("0000DFDE", "CL_TAG_DFDE_ZERO_AMOUNT_MODE");
        CL_TAGS.put("0000DFDF", "CL_TAG_DFDF_EXCEPTION_FILE_SUPPORTED");
        CL_TAGS.put("00DF810C", "CL_TAG_DF810C_TERMINAL_CONTACTLESS_KERNEL_IDENTIFIER");
        CL_TAGS.put("0000DFE1", "CL_TAG_DFE1_STATUS_CHECK_SUPPORTED");
        CL_TAGS.put("0000DFE2", "CL_TAG_DFE2_TERMINAL_CONTACTLESS_TRANSACTION_LIMIT");
        CL_TAGS.put("0000DFE3", "CL_TAG_DFE3_TERMINAL_CONTACTLESS_FLOOR_LIMIT");
        CL_TAGS.put("0000DFE4", "CL_TAG_DFE4_TERMINAL_CVM_REQUIRED_LIMIT");
        CL_TAGS.put("0000DFE5", "CL_TAG_DFE5_ZERO_AMOUNT_ALLOWED");

        CL_TAGS.put("00DF8120", "CL_TAG_DF8120_TAC_DEFAULT");
        CL_TAGS.put("00DF8121", "CL_TAG_DF8121_TAC_DENIAL");
        CL_TAGS.put("00DF8122", "CL_TAG_DF8122_TAC_ONLINE");

        CL_TAGS.put("0000DFE9", "CL_TAG_DFE9_CAPK_HASH_ALGORITHM");
        CL_TAGS.put("0000DFEA", "CL_TAG_DFEA_CAPK_MODULUS");
        CL_TAGS.put("0000DFEB", "CL_TAG_DFEB_CAPK_EXPONENT");
        CL_TAGS.put("0000DFEC", "CL_TAG_DFEC_CAPK_HASH");
        CL_TAGS.put("0000DFED", "CL_TAG_DFED_CAPK_SIGN_ALGORITHM");
        CL_TAGS.put("0000DFEE", "CL_TAG_DFEE_SUPPORTED_LANGUAGES");
        CL_TAGS.put("0000DFEF", "CL_TAG_DFEF_EXTENDED_SELECTION_SUPPORTED");
        CL_TAGS.put("00DF812D", "CL_TAG_DF812D_MESSAGE_HOLD_TIME");
        CL_TAGS.put("00DF8129", "CL_TAG_DF8129_OUTCOME_PARAMETER_SET");
        CL_TAGS.put("00DF8115", "CL_TAG_DF8115_ERROR_INDICATION");
        CL_TAGS.put("00DF8116", "CL_TAG_DF8116_USER_INTERFACE_REQUEST_DATA");

        CL_TAGS.put("CFFFFF00", "CL_TAG_CFFFFF00_DATA_RECORD_TAGS_EMV");
        CL_TAGS.put("CFFFFF01", "CL_TAG_CFFFFF01_DATA_RECORD_TAGS_MSD");
        CL_TAGS.put("CFFFFF02", "CL_TAG_CFFFFF02_SELECT_BY_AID_SUPPORTED");
        CL_TAGS.put("CFFFFF03", "CL_TAG_CFFFFF03_DISCRETIONARY_DATA_TAGS_EMV");
        CL_TAGS.put("CFFFFF04", "CL_TAG_CFFFFF04_DISCRETIONARY_DATA_TAGS_MSD");

        CL_TAGS.put("DFFFDF00", "CL_TAG_DFFFDF00_CONTACTLESS_NOT_ALLOWED_ENABLED");
        CL_TAGS.put("DFFFDF01", "CL_TAG_DFFFDF01_VISA_AP_KERNEL_SUPPORTED");
        CL_TAGS.put("DFFFDF02", "CL_TAG_DFFFDF02_TERMINAL_CONTACTLESS_TRANSACTION_LIMIT_6B");
        CL_TAGS.put("DFFFDF03", "CL_TAG_DFFFDF03_TERMINAL_CONTACTLESS_FLOOR_LIMIT_6B");
        CL_TAGS.put("DFFFDF04", "CL_TAG_DFFFDF04_TERMINAL_CVM_REQUIRED_LIMIT_6B");
    }

    /**
     * Created once on first use and reused by every readStringFromStdIn call. This avoids a second
     * BufferedReader on System.in, which could miss input already read ahead into the first
     * reader's buffer.
     */
    private static BufferedReader commandLineReader;

    /**
     * Same as the six-argument parse with ordered set to true.
     */
    public List<TagContainer> parse(String input, int typeLen, Format format, String aidFilter, String optionalFilter) {
        return parse(input, typeLen, format, aidFilter, optionalFilter, true);
    }

    /**
     * Returns the same list it prints, after the optional sort and the filter assignment. The sort
     * runs before the filters, so with ordered true the codes attach by numeric tag order, not by
     * the order of the records in the input.
     */
    public List<TagContainer> parse(String input, int typeLen, Format format, String aidFilter, String optionalFilter, boolean ordered) {
        List<TagContainer> tags = parse(input, typeLen);

        if (ordered) {
            Collections.sort(tags);
        }

        //filter
        if (aidFilter != null && aidFilter.length() > 0) { //Need to filter...
            // The filter is read as consecutive 4-character codes and any leftover characters are
            // dropped. For example "000100020" has length 9, giving 2 codes: "0001" for the first
            // record and "0002" for the second.
            int filterSize = aidFilter.length() / 4;
            System.out.println("Filter count: " + filterSize);
            // Stops at whichever runs out first, so codes beyond the record count are ignored and
            // records beyond the code count keep their default empty filter.
            for (int i = 0; i < filterSize && i < tags.size(); i++) {
                TagContainer t = tags.get(i);
                String a = aidFilter.substring(i * 4, (i + 1) * 4);
                t.filter = a;
            }
        }

        //optional
        if (optionalFilter != null && optionalFilter.length() > 0) {
            // Uses the same positional chunking as the filter above, but stores each code in the
            // optional field.
            int optionalSize = optionalFilter.length() / 4;
            System.out.println("Optional count: " + optionalSize);
            for (int i = 0; i < optionalSize && i < tags.size(); i++) {
                TagContainer t = tags.get(i);
                String a = optionalFilter.substring(i * 4, (i + 1) * 4);
                t.optional = a;
            }
        }


        System.out.println("Total tag count: " + tags.size());
        // A new PrintWriter wraps System.out for each record. TagContainer.print flushes it, which
        // is what makes the READABLE output appear.
        for (TagContainer tag : tags) {
            if (Format.CSV == format) {
                System.out.println(tag.toCSV());
            } else if (Format.READABLE == format) {
                tag.print(new PrintWriter(System.out));
            }
        }
        return tags;
    }

    /**
     * Requires the whole string to be well-formed records laid end to end. A truncated tag, length
     * or value throws StringIndexOutOfBoundsException, and non-hex length digits throw
     * NumberFormatException. An empty string returns an empty list.
     */
    public List<TagContainer> parse(String input, int typeLen) {
        int pos = 0;
        List<TagContainer> tags = new ArrayList<TagContainer>();

        // pos always points at the start of the next record; each pass advances it by typeLen + 4
        // + 2 × length.
        while (pos < input.length()) {

            String type = readType(input, pos, typeLen);
            Type tagType = Type.findByTagHex(type);
            String name = null;


            // If the full key finds nothing, the first four characters are dropped and the lookup
            // is retried, e.g. "00009F53" is retried as "9F53". This needs typeLen of at least 4,
            // or substring throws.
            if (tagType == null) {
                tagType = Type.findByTagHex(type.substring(4));
                if (tagType != null) {
                    name = tagType.name();
                }
            } else {
                name = tagType.name();
            }


            pos = pos + typeLen;
            // The length field is a fixed 4 hex characters, so a value can hold at most 0xFFFF =
            // 65535 bytes.
            int length = readLength(input, pos, 4);
            pos = pos + 4;
            // The length counts bytes and each byte takes two hex characters. For example,
            // "00009F53" + "0001" + "52" gives length 1, valLen 2 and value "52", leaving pos at
            // 14.
            int valLen = length * 2;
            String value = readValue(input, pos, valLen);
            pos = pos + valLen;
            // When the shortened key matched a Type, name comes from that Type and typeMatched is
            // true, so the map lookups below are skipped.
            boolean typeMatched = tagType != null;
            // The map lookups use the full, unshortened key, so only 8-character keys can hit
            // them.
            if (tagType == null) {
                //Try it in the cl

                String tempName = CL_TAGS.get(type);
                if (tempName != null) {
                    name = tempName;
                    typeMatched = true;
                }

                //Try it in the visa tags
                tempName = VISA_TAGS.get(type);
                if (tempName != null) {
                    name = tempName;
                    typeMatched = true;
                }

                //Try it in the paypass tags
                tempName = PAYPASS_TAGS.get(type);
                if (tempName != null) {
                    name = tempName;
                    typeMatched = true;
                }

            }
            // Reached only when neither the Type lookups nor any of the three maps gave a name.
            if (!typeMatched) {
                name = "Type NOT MATCHED";
            }

            TagContainer t = new TagContainer();
            t.tagValue = value;
            t.tagDescription = name;
            // Stored as a decimal byte count, not the hex field. For example a length field of
            // "0010" becomes "16".
            t.valueLength = "" + length;
            // Keeps the tag exactly as read, including any "00" padding and the original letter
            // case.
            t.tagHex = type;
            tags.add(t);
        }
        return tags;
    }


    /**
     * Parses with the plain two-argument parse, so records stay in input order and nothing is
     * printed. Each record's full tag string, padding included, and its value string are passed to
     * ByteUtils.fromHexString to build a Tag. Any parse exception propagates to the caller.
     */
    public static List<Tag> parseHexConfig(String configHexString, int typeLen) {
        List<Tag> list = new ArrayList<Tag>();

        //Parse the config string
        TerminalConfigParser p = new TerminalConfigParser();
        List<TagContainer> tags = p.parse(configHexString, typeLen);

        for (TagContainer tc : tags) {
            Tag t = new Tag(ByteUtils.fromHexString(tc.tagHex), ByteUtils.fromHexString(tc.tagValue), false);
            list.add(t);
        }


        return list;
    }


    /**
     * With no arguments, the hex string and both filters come from standard input. Otherwise
     * args[0] is the hex string and the filters are empty.
     */
    public static void main(String[] args) throws Exception {
        String hexString;
        String aidFilter;
        String optionalFilter;

        Format defaultFormat = Format.READABLE;
        int defaultTypeLen = 8;

        // In this branch args is empty, so typeLen and format below always fall back to 8 and
        // READABLE.
        if (args.length == 0) {
            //Enter interactive mode
            System.out.println("Interactive mode.  Enter the config hex string:");
            hexString = readStringFromStdIn();

            System.out.println("Enter the config aid filter (optional):");
            aidFilter = readStringFromStdIn();

            System.out.println("Enter the config aid optional (optional):");
            optionalFilter = readStringFromStdIn();

        } else {
            hexString = args[0];
            aidFilter = "";
            optionalFilter = "";
        }

        // A non-numeric args[1] throws NumberFormatException before anything is parsed.
        int typeLen = args.length > 1 ? Integer.parseInt(args[1]) : defaultTypeLen;
        // The name is upper-cased so "csv" is accepted. A name matching neither constant makes
        // valueOf throw IllegalArgumentException.
        Format format = args.length > 2 ? Format.valueOf(args[2].toUpperCase()) : defaultFormat;

        TerminalConfigParser p = new TerminalConfigParser();
        p.parse(hexString, typeLen, format, aidFilter, optionalFilter);

    }

    /**
     * Joins lines until a blank or whitespace-only line, or the end of input. This lets a long hex
     * string be pasted across several lines. An immediate blank line returns "", which parse
     * treats as no filter.
     */
    public static String readStringFromStdIn() throws IOException {
        if (commandLineReader == null) {
            commandLineReader = new BufferedReader(new InputStreamReader(System.in));
        }

        String input = "";
        try {
            while (true) {
                String line = commandLineReader.readLine();
                // A line of only spaces counts as the terminator, so it cannot be part of the hex
                // string.
                if (line == null || line.trim().isEmpty()) {
                    break;
                }
                // Lines are joined with no separator, so line breaks inside the hex string
                // disappear before parsing.
                input = input + line;
            }
        } catch (IOException e) {
            // On a read error, the stack trace is printed and the text gathered so far is
            // returned.
            e.printStackTrace();
        }

        return input;
    }

    /**
     * Returns exactly typeLength characters starting at startPos, or throws if the string ends
     * sooner.
     */
    public static String readType(String input, int startPos, int typeLength) {
        return input.substring(startPos, startPos + typeLength);
    }

    /**
     * Parses the field as hex, e.g. "0102" gives 258. A 4-character field cannot be negative or
     * overflow an int.
     */
    public static int readLength(String input, int startPos, int fieldLength) {
        String number = input.substring(startPos, (startPos + fieldLength));
        return Integer.parseInt(number, 16);
    }

    /**
     * Prints the position, length and whole input before rethrowing, so the caller still sees the
     * original exception.
     */
    public static String readValue(String input, int startPos, int len) {
        try {
            return input.substring(startPos, startPos + len);
        } catch (RuntimeException e) {
            System.out.println("Error reading at position : " + startPos + ", length : " + len + ", string: " + input);
            throw e;
        }
    }

    /**
     * Holds one record as strings; the fields are package-private and set directly by
     * TerminalConfigParser.parse.
     */
    public static class TagContainer implements Comparable<TagContainer> {
        String tagHex;
        String tagDescription;
        String valueLength;
        String tagValue;

        /**
         * These default to empty rather than null, so print shows the Filter and Optional lines
         * only when parse assigned a code.
         */
        String filter = "";
        String optional = "";

        public void print(PrintWriter writer) {
            print(writer, "");
        }

        /**
         * The padding is prefixed to every line, and the field lines get two extra spaces under
         * the "Hex type" line. Flushing after the trailing blank line makes each record visible
         * even though parse never closes its PrintWriter.
         */
        public void print(PrintWriter writer, String padding) {
            writer.println(padding + "Hex type: " + tagHex);
            writer.println(padding + "  Tag name: " + tagDescription);
            writer.println(padding + "  Length: " + valueLength);
            writer.println(padding + "  Hex Value: " + tagValue);
            if (filter != null && filter.length() > 0) {
                writer.println(padding + "  Filter: " + filter);
            }
            if (optional != null && optional.length() > 0) {
                writer.println(padding + "  Optional: " + optional);
            }
            writer.println();
            writer.flush();
        }

        /**
         * Writes four columns: tag, name, decimal length and value. The filter and optional codes
         * are not included, and fields are joined as-is without quoting.
         */
        public String toCSV() {
            return tagHex + "," + tagDescription + "," + valueLength + "," + tagValue;
        }

        /**
         * Compares tags as hex numbers, so letter case does not matter and "00009F53" (0x9F53)
         * sorts before "0000DF01" (0xDF01). Only tagHex is compared, so duplicate tags compare as
         * 0. Collections.sort is stable and keeps duplicates in parse order.
         */
        @Override
        public int compareTo(TagContainer tagContainer) {
            // Long.parseLong holds up to 15 hex digits for any value, and 16 only below
            // 0x8000000000000000. With the default typeLen of 8, every tag fits.
            long a = Long.parseLong(this.tagHex, 16);
            long b = Long.parseLong(tagContainer.tagHex, 16);
            if (a == b) {
                return 0;
            } else {
                // With 8-digit tags both values lie between 0 and 0xFFFFFFFF, so the subtraction
                // cannot overflow a long.
                return a - b < 0 ? -1 : 1;
            }
        }

        /**
         * Compares all six fields with null-tolerant checks, unlike compareTo, which uses only
         * tagHex. Two records with the same tag but different values therefore compare as 0 yet
         * are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TagContainer container = (TagContainer) o;

            if (tagHex != null ? !tagHex.equals(container.tagHex) : container.tagHex != null) return false;
            if (tagDescription != null ? !tagDescription.equals(container.tagDescription) : container.tagDescription != null)
                return false;
            if (tagValue != null ? !tagValue.equals(container.tagValue) : container.tagValue != null) return false;
            if (valueLength != null ? !valueLength.equals(container.valueLength) : container.valueLength != null)
                return false;
            if (filter != null ? !filter.equals(container.filter) : container.filter != null) return false;
            return !(optional != null ? !optional.equals(container.optional) : container.optional != null);

        }

        /**
         * Combines the same six fields that equals checks, multiplying by 31 at each step, so
         * equal containers always produce the same hash.
         */
        @Override
        public int hashCode() {
            int result = tagHex != null ? tagHex.hashCode() : 0;
            result = 31 * result + (tagDescription != null ? tagDescription.hashCode() : 0);
            result = 31 * result + (tagValue != null ? tagValue.hashCode() : 0);
            result = 31 * result + (valueLength != null ? valueLength.hashCode() : 0);
            result = 31 * result + (filter != null ? filter.hashCode() : 0);
            result = 31 * result + (optional != null ? optional.hashCode() : 0);
            return result;
        }
    }

}
